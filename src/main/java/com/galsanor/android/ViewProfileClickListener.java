/*
 * Handles the profile button for another member: when the device is online, it finishes the viewer
 * and starts ProfileViewActivity with the member id held in the photo passed in.
 */
package com.galsanor.android;

import android.content.Intent;
import android.view.View;

import com.galsanor.android.common.BaseUser;
import com.galsanor.android.common.ServerRequest;

final class ViewProfileClickListener implements View.OnClickListener {

    final PhotoListResponseHandler owner;
    private final BaseUser photoItem;

    ViewProfileClickListener(PhotoListResponseHandler owner, BaseUser photo) {
        this.owner = owner;
        this.photoItem = photo;
    }

    public void onClick(View v) {
        // When the device is offline, the viewer stays open and nothing is started.
        if (ServerRequest.checkOnline(this.owner.activity)) {
            //-- close current view and launch profile view
            owner.activity.finish();

            Intent resultIntent = new Intent(owner.activity.getApplicationContext(), ProfileViewActivity.class);
            resultIntent.putExtra("user_id", photoItem.getId());
            // The extra is added only when the viewer itself was opened from the IM view;
            // otherwise it is left out rather than set to false.
            if (owner.activity.fromImView) {
                // opened from im view
                resultIntent.putExtra("from_im_view", true);
            }
            owner.activity.startActivity(resultIntent);
        }
    }

}
