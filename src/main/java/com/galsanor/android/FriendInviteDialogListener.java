/*
 * Dialog button listener that posts the invite request to "/android/friend_invite", using the
 * parameters and callback supplied at construction, and then marks a request as pending on the
 * activity.
 */
package com.galsanor.android;

import android.content.DialogInterface;

import com.galsanor.android.common.ServerRequest;
import com.weirdtown.android.ResponseCallback;

import java.util.List;

final class FriendInviteDialogListener implements DialogInterface.OnClickListener {
    private final List requestParams;
    private final ResponseCallback callback;

    final ProfileViewActivity activity;

    FriendInviteDialogListener(final ProfileViewActivity theActivity, final List theRequestParams, final ResponseCallback theCallback) {
        this.activity = theActivity;
        this.requestParams = theRequestParams;
        this.callback = theCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ServerRequest.postWithLogin(activity, "/android/friend_invite", requestParams, callback, true);
        // The flag is raised whichever dialog button was pressed, since "which" is not checked;
        // the response callback is what lowers it.
        activity.requestPending = true;
    }

}
