/*
 * Stores the loaded recent views on the activity and sets a new adapter over them, so each load
 * replaces the list instead of adding to it.
 */
package com.galsanor.android;

import java.util.LinkedList;

import com.galsanor.android.common.UserListAdapter;
import com.galsanor.android.common.UsersLoadedListener;

final class RecentViewListCallback implements UsersLoadedListener {

    final RecentViewListActivity activity;

    RecentViewListCallback(final RecentViewListActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onUsersLoaded(final LinkedList recentViews) {
        activity.recentViews = recentViews;
        final UserListAdapter adapter = new UserListAdapter(activity, activity.recentViews);
        activity.setListAdapter(adapter);
    }

}
