/*
 * Sends a tap on the favorite button to removal or to addition, based on the activity's favorite
 * flag; the favorite callbacks flip that flag after each successful reply.
 */
package com.galsanor.android;

import android.view.View;

final class FavoriteToggleClickListener implements View.OnClickListener {

    final ProfileLoadCallback profileCallback;

    FavoriteToggleClickListener(final ProfileLoadCallback theProfileCallback) {
        this.profileCallback = theProfileCallback;
    }

    @Override
    public final void onClick(View v) {
        if (profileCallback.activity.isFavorite) {
            profileCallback.activity.removeFromFavorites();
        } else {
            profileCallback.activity.addToFavorites();
        }
    }

}
