package com.galsanor.android;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.HashMap;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

/**
 * Confirms a successful primary change with a dialog whose button closes the viewer.
 */
final class MakePrimaryResponseHandler implements ResponseCallback {
    final MakePrimaryConfirmListener parent;
    private final Activity activity;

    MakePrimaryResponseHandler(MakePrimaryConfirmListener _parent, Activity _a) {
        this.parent = _parent;
        this.activity = _a;
    }

    public void onResponse(HashMap _map_response) {
        // The map is not checked for null here; any code other than "0" shows nothing.
        if ("0".equals(_map_response.get("response_code"))) {
            DialogInterface.OnClickListener _cb = new PrimaryDoneDialogListener(this);
            DialogHelper.showDialog(this.activity, true, "The photo is now your primary one!", _cb);
        }
    }
}
