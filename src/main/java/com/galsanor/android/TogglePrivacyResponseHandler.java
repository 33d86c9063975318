package com.galsanor.android;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.HashMap;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

/**
 * Shows a message naming the photo's new visibility after a successful change.
 */
final class TogglePrivacyResponseHandler implements ResponseCallback {
    final TogglePrivacyConfirmListener parent;
    private final boolean publicFlag;
    private final Activity activity;

    TogglePrivacyResponseHandler(TogglePrivacyConfirmListener _parent, boolean _public, Activity _a) {
        this.parent = _parent;
        this.publicFlag = _public;
        this.activity = _a;
    }

    public void onResponse(HashMap _map_response) {
        if (_map_response != null && "0".equals(_map_response.get("response_code"))) {
            DialogInterface.OnClickListener _cb = new PrivacyDoneDialogListener(this);
            // The flag holds the state before the toggle, so true means a private photo was made
            // public.
            String msg = publicFlag ? "The photo is now viewable by everyone!" : "The photo is now viewable by your friends only!";
            DialogHelper.showDialog(this.activity, true, msg, _cb);
        }
    }
}
