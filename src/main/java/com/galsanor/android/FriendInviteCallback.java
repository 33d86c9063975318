/*
 * Maps the server's "response" value for a friend invite to a single user message, shows it, and
 * then clears the pending-request flag.
 */
package com.galsanor.android;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class FriendInviteCallback implements ResponseCallback {

    final ProfileViewActivity activity;

    FriendInviteCallback(final ProfileViewActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        // Default text for a missing or unlisted response value, shown as a failure.
        String message = "we were unable to send the friend invite. Please make sure the member you invited has not deleted their account.";
        boolean success = false;
        String responseString = (String) responseMap.get("response");
        if ("success".equals(responseString)) {
            message = "The friend invite has been sent.";
            success = true;
        } else if ("verification_needed".equals(responseString)) {
            message = "You must verify your email address before doing this action.";
        } else if ("full".equals(responseString)) {
            // The limit is inserted as sent in "max_friends"; for example "50" reads "no more than
            // 50 friends".
            message = "You can have no more than " + responseMap.get("max_friends") + " friends. Please remove some friends before adding another.";
        } else if ("over_limit".equals(responseString)) {
            message = "You have sent too many friend invites. Please try again tomorrow.";
        } else if ("invited_full".equals(responseString)) {
            message = "The member you invited has too many pending friend requests. Please tell them to accept or decline some friend requests so they can be invited again.";
        }
        // success is true only for "success", so every other branch shows as a failure message.
        DialogHelper.showMessage(activity, success, message);
        activity.requestPending = false;
    }

}
