/*
 * Replaces the grid's whole user list with the loaded recent views and has the activity recompute
 * its grid columns. Unlike the group grid, it adds no load-more sentinel and no null padding.
 */
package com.galsanor.android;

import java.util.LinkedList;

import com.galsanor.android.common.UsersLoadedListener;

final class RecentViewGridCallback implements UsersLoadedListener {

    final RecentViewListGridActivity activity;

    RecentViewGridCallback(final RecentViewListGridActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onUsersLoaded(final LinkedList recentViews) {
        activity.allUsers = recentViews;
        activity.updateGridColumns();
    }

}
