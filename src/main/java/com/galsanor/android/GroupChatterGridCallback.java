/*
 * Appends a loaded page of chatters to the grid's list. It adds the load-more sentinel when the
 * group state has more pages, pads the list with nulls, and then has the activity recompute its
 * grid columns.
 */
package com.galsanor.android;

import java.util.LinkedList;

import com.galsanor.android.common.PhotoGridAdapter;
import com.galsanor.android.common.UsersLoadedListener;

final class GroupChatterGridCallback implements UsersLoadedListener {

    final GroupChatterListGridActivity activity;

    GroupChatterGridCallback(final GroupChatterListGridActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onUsersLoaded(final LinkedList theChatters) {
        // Appends instead of replacing, so earlier pages stay in the list.
        activity.allUsers.addAll(theChatters);
        if (activity.groupState.hasNext) {
            activity.allUsers.add(PhotoGridAdapter.loadMoreSentinel);
        }
        // Null cells fill the last row; for example, 7 entries with 3 columns get 2 nulls, making
        // 9.
        while (activity.allUsers.size() % activity.columnCount != 0) { // pad to a multiple of the column count
            activity.allUsers.add(null);
        }
        activity.updateGridColumns();
    }

}
