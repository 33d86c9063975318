/*
 * Handles the button on the make-primary success dialog: it follows the response handler and the
 * confirm listener back to the viewer activity and finishes it.
 */
package com.galsanor.android;

import android.content.DialogInterface;

final class PrimaryDoneDialogListener implements DialogInterface.OnClickListener {

    final MakePrimaryResponseHandler parent;

    PrimaryDoneDialogListener(MakePrimaryResponseHandler parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.parent.owner.activity.finish();
    }
}
