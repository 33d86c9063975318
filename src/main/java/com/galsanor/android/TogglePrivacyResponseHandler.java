/*
 * Handles the reply to a privacy change: on success it shows a message chosen from the photo's
 * state before the change, with a dialog button that closes the viewer.
 */
package com.galsanor.android;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.HashMap;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

final class TogglePrivacyResponseHandler implements ResponseCallback {
    final TogglePrivacyConfirmListener parent;
    private final boolean wasPrivate;
    private final Activity activity;

    TogglePrivacyResponseHandler(TogglePrivacyConfirmListener parent, boolean wasPrivate, Activity activity) {
        this.parent = parent;
        this.wasPrivate = wasPrivate;
        this.activity = activity;
    }

    public void onResponse(HashMap response) {
        if (response != null && "0".equals(response.get("response_code"))) {
            DialogInterface.OnClickListener callback = new PrivacyDoneDialogListener(this);
            // A true wasPrivate means the photo has just become public, so the message for
            // everyone is chosen; false picks the friends-only message.
            String msg = wasPrivate ? "The photo is now viewable by everyone!" : "The photo is now viewable by your friends only!";
            DialogHelper.showDialog(this.activity, true, msg, callback);
        }
    }
}
