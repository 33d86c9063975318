/*
 * Attached to the main image when the photo id is negative. A tap only explains that friendship is
 * needed to see private photos, and it starts no request.
 */
package com.galsanor.android;

import android.view.View;

import com.weirdtown.android.DialogHelper;

final class PrivatePhotoClickListener implements View.OnClickListener {

    final ProfileLoadCallback profileCallback;

    PrivatePhotoClickListener(final ProfileLoadCallback theProfileCallback) {
        this.profileCallback = theProfileCallback;
    }

    @Override
    public final void onClick(View v) {
        DialogHelper.showMessage(profileCallback.activity, false, "You must be friends with this member in order to see this photo. To add someone as friends, please click your menu button. Private photo features are only available to members who are 18 or over.");
    }

}
