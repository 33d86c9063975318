/*
 * On code "0" it confirms the removal and clears the activity's friend flag. The pending-request
 * flag is cleared whatever the code.
 */
package com.galsanor.android;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class FriendRemoveCallback implements ResponseCallback {

    final ProfileViewActivity activity;

    FriendRemoveCallback(final ProfileViewActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        if ("0".equals(responseMap.get("response_code"))) {
            final String message = "This member has been removed from your friend list.";
            DialogHelper.showMessage(activity, true, message);
            activity.isFriend = false;
        }
        activity.requestPending = false;
    }

}
