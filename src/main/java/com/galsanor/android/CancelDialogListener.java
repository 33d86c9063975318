/*
 * Handles a dialog button on the photo preview screen: it cancels the dialog and then finishes the
 * preview activity, so that choice leaves the screen.
 */
package com.galsanor.android;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final PhotoPreviewActivity activity;

    CancelDialogListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

        // finish current activity
        this.activity.finish();
    }

}
