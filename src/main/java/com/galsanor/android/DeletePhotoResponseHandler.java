package com.galsanor.android;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.HashMap;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

/**
 * Shows a "Deleted!" dialog when the delete succeeds.
 */
final class DeletePhotoResponseHandler implements ResponseCallback {
    final DeletePhotoConfirmListener parent;
    private final Activity activity;

    DeletePhotoResponseHandler(DeletePhotoConfirmListener _parent, Activity _a) {
        this.parent = _parent;
        this.activity = _a;
    }

    public void onResponse(HashMap _map_response) {
        // The map is not checked for null here, unlike the list handler. Any code other than "0"
        // shows nothing.
        if ("0".equals(_map_response.get("response_code"))) {
            DialogInterface.OnClickListener _cb = new DeletedDialogListener(this);
            DialogHelper.showDialog(activity, true, "Deleted!", _cb);
        }
    }
}
