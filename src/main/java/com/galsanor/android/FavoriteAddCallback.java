/*
 * Handles the server reply to adding the viewed member to favorites. On code "0" it either reports
 * a full list or saves the member as a local favorite, shows how many slots remain and turns the
 * star button yellow. In every case it clears the activity's pending-request flag.
 */
package com.galsanor.android;

import android.widget.ImageView;

import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.UserListItem;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class FavoriteAddCallback implements ResponseCallback {

    final ProfileViewActivity activity;

    FavoriteAddCallback(final ProfileViewActivity theActivity) {
        this.activity = theActivity;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        // A null map or any code other than "0" shows no message and goes straight to clearing the
        // flag.
        if (responseMap != null && "0".equals(responseMap.get("response_code"))) {
            final String isFull = (String) responseMap.get("is_full");
            if ("Y".equals(isFull)) {
                DialogHelper.showMessage(activity, false, "Your favorite list is full. You must remove old favorites before adding a new one.");
            } else {
                final ChatDatabase db = new ChatDatabase(activity);
                // Built from the profile and the online and away flags that ProfileLoadCallback
                // stores, so it needs a completed profile load.
                final UserListItem favoriteItem = new UserListItem(activity.profile.getId(),
                        activity.profile.getName(),
                        activity.profile.getPhotoId(),
                        activity.profile.getPhotoHash(),
                        activity.isOnline,
                        activity.isAway,
                        false,
                        false);
                db.insertFavorite(favoriteItem);
                final String leftOver = (String) responseMap.get("left_over");
                // Only exactly "1" gets the singular; for example "3" becomes "3 slots".
                final String leftOverSlot = "1".equals(leftOver) ? "1 slot" : leftOver + " slots";
                final String message = "This person has been added to your favorite list. You have " + leftOverSlot + " left in your list";
                DialogHelper.showMessage(activity, true, message);
                // Keeps the flag in step with the yellow icon, so the next tap on the button calls
                // removeFromFavorites.
                activity.isFavorite = true;
                final ImageView btnFavorite = (ImageView) activity.findViewById(R.id.btnFavorite);
                btnFavorite.setImageResource(R.drawable.ic_favorite_yellow);
            }
        }
        activity.requestPending = false;
    }

}
