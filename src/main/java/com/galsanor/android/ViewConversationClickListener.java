/*
 * Handles the conversation button on another member's photos, and in every case the viewer closes.
 * When the viewer was not opened from the IM view, it also starts ImViewActivity with the member's
 * id, name, photo id and hash, all taken from the photo passed in.
 */
package com.galsanor.android;

import android.content.Intent;
import android.view.View;

import com.galsanor.android.common.BaseUser;

final class ViewConversationClickListener implements View.OnClickListener {

    final PhotoListResponseHandler owner;
    private final BaseUser photoItem;

    ViewConversationClickListener(PhotoListResponseHandler owner, BaseUser photo) {
        this.owner = owner;
        this.photoItem = photo;
    }

    public void onClick(View v) {
        // In this case no new activity is started, so no extras are built.
        if (owner.activity.fromImView) {
            // close current window to show IM view window
            owner.activity.finish();
        } else {
            // switch to IM view window
            //-- close current view
            owner.activity.finish();

            //-- show IM view with the user
            Intent resultIntent = new Intent(owner.activity.getApplicationContext(), ImViewActivity.class);
            resultIntent.putExtra("user_id", photoItem.getId());
            resultIntent.putExtra("username", photoItem.getName());
            resultIntent.putExtra("photo_id", photoItem.getPhotoId());
            resultIntent.putExtra("photo_hash", photoItem.getPhotoHash());
            owner.activity.startActivity(resultIntent);

        }
    }
}
