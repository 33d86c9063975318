/*
 * Handles the reply to a make-primary request: a success code shows a confirmation dialog whose
 * button closes the photo viewer.
 */
package com.galsanor.android;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.HashMap;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

final class MakePrimaryResponseHandler implements ResponseCallback {
    final MakePrimaryConfirmListener parent;
    private final Activity activity;

    MakePrimaryResponseHandler(MakePrimaryConfirmListener parent, Activity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    public void onResponse(HashMap response) {
        // Only a "response_code" of "0" counts as success; any other code shows no dialog and
        // leaves the viewer as it is.
        if ("0".equals(response.get("response_code"))) {
            DialogInterface.OnClickListener callback = new PrimaryDoneDialogListener(this);
            DialogHelper.showDialog(this.activity, true, "The photo is now your primary one!", callback);
        }
    }
}
