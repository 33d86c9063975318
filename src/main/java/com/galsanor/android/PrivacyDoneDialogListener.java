/*
 * Handles the button on the privacy-change success dialog: it reaches the photo viewer through the
 * response handler and the confirm listener and finishes it.
 */
package com.galsanor.android;

import android.content.DialogInterface;

final class PrivacyDoneDialogListener implements DialogInterface.OnClickListener {

    final TogglePrivacyResponseHandler parent;

    PrivacyDoneDialogListener(TogglePrivacyResponseHandler parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.parent.owner.activity.finish();
    }
}
