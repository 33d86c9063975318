/*
 * First load of the chatter list. It stores the chatters, builds a new adapter over them, attaches
 * it and registers the list view for a context menu. GroupChatterRefreshCallback later reuses the
 * adapter made here.
 */
package com.galsanor.android;

import android.widget.ListView;

import java.util.LinkedList;

import com.galsanor.android.common.UserListAdapter;
import com.galsanor.android.common.UsersLoadedListener;

final class GroupChatterListCallback implements UsersLoadedListener {

    final GroupChatterListActivity activity;

    GroupChatterListCallback(final GroupChatterListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onUsersLoaded(LinkedList chatters) {
        activity.setChatters(chatters);
        // Kept on the activity so refreshes can call notifyDataSetChanged instead of building a
        // new adapter.
        activity.adapter = new UserListAdapter(activity, activity.chatters);
        activity.setListAdapter(activity.adapter);
        final ListView lv = (ListView) activity.findViewById(android.R.id.list);
        activity.registerForContextMenu(lv);
    }

}
