/*
 * Refreshes the chatter list in place by handing the new chatters to the activity and telling the
 * existing adapter to redraw, so the first load must already have set activity.adapter.
 */
package com.galsanor.android;

import java.util.LinkedList;

import com.galsanor.android.common.UsersLoadedListener;

final class GroupChatterRefreshCallback implements UsersLoadedListener {

    final GroupChatterListActivity activity;

    GroupChatterRefreshCallback(final GroupChatterListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onUsersLoaded(LinkedList chatters) {
        activity.setChatters(chatters);
        activity.adapter.notifyDataSetChanged();
    }

}
