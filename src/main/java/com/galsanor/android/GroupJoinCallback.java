/*
 * On a code "0" reply to joining a group, it clears the group state's category and confirms the
 * join. A null or failing reply does nothing, and this callback touches no pending flag.
 */
package com.galsanor.android;

import android.app.Activity;

import java.util.HashMap;

import com.galsanor.android.common.GroupListState;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

final class GroupJoinCallback implements ResponseCallback {
    private final GroupListState group;
    private final Activity activity;

    GroupJoinCallback(final GroupListState theGroup, final Activity theActivity) {
        this.group = theGroup;
        this.activity = theActivity;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        if (responseMap != null && "0".equals(responseMap.get("response_code"))) {
            group.groupCategory = null;
            final String message = "You have joined the group.";
            DialogHelper.showMessage(activity, true, message);
        }
    }

}
