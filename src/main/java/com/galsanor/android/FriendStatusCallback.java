/*
 * Chooses the next step of a friend action from the status reply. If the member is already a
 * friend, it says so. If "is_invited_by_them" is "Y", it asks the user to confirm accepting. If
 * "is_uninvited" is "Y", it asks the user to confirm sending an invite. A null map, a non-"0" code
 * or no "Y" flag shows nothing, and the pending-request flag is always cleared.
 */
package com.galsanor.android;

import lib.util.text.NumberParser;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class FriendStatusCallback implements ResponseCallback {

    final ProfileViewActivity activity;

    FriendStatusCallback(final ProfileViewActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        if (responseMap != null && "0".equals(responseMap.get("response_code"))) {
            final String isFriend = (String) responseMap.get("is_friend");

            // The checks run in this order, so a friend who also has an invite flag set only gets
            // the "already your friend" message.
            if ("Y".equals(isFriend)) {
                DialogHelper.showMessage(activity, true, "This person is already your friend.");
            } else if ("Y".equals(responseMap.get("is_invited_by_them"))) {
                ProfileViewActivity.confirmAcceptFriend(activity);
            } else if ("Y".equals(responseMap.get("is_uninvited"))) {
                // A missing or non-numeric count becomes -1 before it is passed to the invite
                // confirmation.
                final int leftInvitesInt = NumberParser.parseInt((String) responseMap.get("left_invites"), -1);
                ProfileViewActivity.confirmFriendInvite(activity, leftInvitesInt);
            }
        }
        activity.requestPending = false;
    }

}
