/*
 * Handles the button on the "Deleted!" dialog: it goes back through the response handler and the
 * confirm listener to the photo viewer activity and finishes it.
 */
package com.galsanor.android;

import android.content.DialogInterface;

final class DeletedDialogListener implements DialogInterface.OnClickListener {
    final DeletePhotoResponseHandler parent;

    DeletedDialogListener(DeletePhotoResponseHandler parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.parent.owner.activity.finish();
    }
}
