/*
 * After a successful removal on the favorites list screen, it deletes the favorite at the stored
 * row position, reloads the whole list from the database and redraws it.
 */
package com.galsanor.android;

import com.galsanor.android.common.ChatDatabase;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class ListFavoriteRemoveCallback implements ResponseCallback {
    private final int position;

    final FavoriteListActivity activity;

    ListFavoriteRemoveCallback(final FavoriteListActivity theActivity, final int thePosition) {
        this.activity = theActivity;
        this.position = thePosition;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        if (responseMap != null && "0".equals(responseMap.get("response_code"))) {
            final ChatDatabase db = new ChatDatabase(activity);
            // The position is applied to the list as it stands when the reply arrives, so it must
            // still point at the same row.
            db.deleteFavorite(activity.favorites.get(position).getId());
            // Reloading from the database keeps later positions in line with the list that is
            // shown.
            activity.favorites = db.getFavorites();
            activity.updateList();
        }
    }

}
