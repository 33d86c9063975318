/*
 * Handles the reply to removing the viewed member from favorites. On code "0" it deletes the local
 * favorite row, confirms, clears the favorite flag and restores the plain star icon. The
 * pending-request flag is cleared whatever the code.
 */
package com.galsanor.android;

import android.widget.ImageView;

import com.galsanor.android.common.ChatDatabase;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class FavoriteRemoveCallback implements ResponseCallback {

    final ProfileViewActivity activity;

    FavoriteRemoveCallback(final ProfileViewActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        if ("0".equals(responseMap.get("response_code"))) {
            final ChatDatabase chatDatabase = new ChatDatabase(activity);
            // The row is found by the id in activity.profile, which ProfileLoadCallback sets.
            chatDatabase.deleteFavorite(activity.profile.getId());
            final String message = "This person has been removed from your favorite list.";
            DialogHelper.showMessage(activity, true, message);
            // Set false so the next tap on the button goes to addToFavorites again.
            activity.isFavorite = false;
            final ImageView btnFavorite = (ImageView) activity.findViewById(R.id.btnFavorite);
            btnFavorite.setImageResource(R.drawable.ic_favorite);
        }
        activity.requestPending = false;
    }

}
