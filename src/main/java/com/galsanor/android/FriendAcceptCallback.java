/*
 * Handles the reply to accepting a friend request. Only a "success" value of "Y" shows the
 * confirmation and marks the member as a friend, and the pending-request flag is cleared in every
 * case.
 */
package com.galsanor.android;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class FriendAcceptCallback implements ResponseCallback {

    final ProfileViewActivity activity;

    FriendAcceptCallback(final ProfileViewActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        final String success = (String) responseMap.get("success");
        if ("Y".equals(success)) {
            final String message = "This member is now your friend.";
            DialogHelper.showMessage(activity, true, message);
            activity.isFriend = true;
        }
        activity.requestPending = false;
    }

}
