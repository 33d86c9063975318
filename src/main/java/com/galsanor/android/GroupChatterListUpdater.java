/*
 * Merges a newly loaded page of users into the grid activity's shared allUsers list. The tail of
 * that list holds real users, then an optional load-more marker, then null padding. The old marker
 * and padding are stripped and the page is appended. The marker is re-added only when
 * groupState.hasNext is set, and the list is padded to whole rows before the grid redraws.
 */
package com.galsanor.android;

import android.widget.GridView;

import com.galsanor.android.common.PhotoGridAdapter;
import com.galsanor.android.common.UsersLoadedListener;

import java.util.LinkedList;

/**
 * Listener that updates the grid when more users are loaded.
 */
final class GroupChatterListUpdater implements UsersLoadedListener {

	final GroupChatterListGridActivity gridActivity;

	GroupChatterListUpdater(
			final GroupChatterListGridActivity act) {

		gridActivity = act;
	}

	/**
	 * Example with 3 columns: [a, b, c, d, marker, null] is stripped to [a, b, c, d], two loaded
	 * users make 6, a marker makes 7, and two nulls pad it to 9.
	 */
	@Override
	public final void onUsersLoaded(final LinkedList loadedUsers) {

		// remove trailing padding and the load-more placeholder
		while (gridActivity.allUsers.get(gridActivity.allUsers.size() - 1) == null
				|| gridActivity.allUsers.get(gridActivity.allUsers.size()
						- 1) == PhotoGridAdapter.loadMoreSentinel) {
			gridActivity.allUsers.remove(gridActivity.allUsers.size() - 1);
		}

		gridActivity.allUsers.addAll(loadedUsers);

		// Without a next page, no marker is added, so the grid ends after the last user and its
		// padding.
		if (gridActivity.groupState.hasNext) {
			gridActivity.allUsers.add(PhotoGridAdapter.loadMoreSentinel);
		}

		// pad grid to fill column size
		while (gridActivity.allUsers.size() % gridActivity.columnCount != 0) {
			gridActivity.allUsers.add(null);
		}

		final GridView gv = (GridView) gridActivity.findViewById(R.id.gridView);
		// The list is changed in place and no adapter is set here; invalidateViews only redraws
		// the existing cells.
		gv.invalidateViews();
	}
}
