/*
 * Handles the server's reply to a photo delete: on success it shows a "Deleted!" dialog whose
 * button closes the photo viewer.
 */
package com.galsanor.android;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.HashMap;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

final class DeletePhotoResponseHandler implements ResponseCallback {
    final DeletePhotoConfirmListener parent;
    private final Activity activity;

    DeletePhotoResponseHandler(DeletePhotoConfirmListener parent, Activity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    public void onResponse(HashMap response) {
        // Success is a "response_code" of "0"; any other code shows nothing and leaves the viewer
        // open.
        if ("0".equals(response.get("response_code"))) {
            DialogInterface.OnClickListener callback = new DeletedDialogListener(this);
            DialogHelper.showDialog(activity, true, "Deleted!", callback);
        }
    }
}
