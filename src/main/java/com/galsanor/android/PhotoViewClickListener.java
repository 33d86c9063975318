/*
 * Opens the viewed member's photos. ProfileLoadCallback attaches it only when the main photo id is
 * positive.
 */
package com.galsanor.android;

import android.view.View;

final class PhotoViewClickListener implements View.OnClickListener {

    final ProfileLoadCallback profileCallback;

    PhotoViewClickListener(final ProfileLoadCallback theProfileCallback) {
        this.profileCallback = theProfileCallback;
    }

    @Override
    public final void onClick(View v) {
        ProfileViewActivity.openPhotos(profileCallback.activity);
    }

}
