/*
 * Shared by the IM, favorite and ignore buttons on the user's own profile. Each tap only shows a
 * refusal message.
 */
package com.galsanor.android;

import android.view.View;

import com.weirdtown.android.DialogHelper;

final class OwnProfileClickListener implements View.OnClickListener {

    final ProfileLoadCallback profileCallback;

    OwnProfileClickListener(final ProfileLoadCallback theProfileCallback) {
        this.profileCallback = theProfileCallback;
    }

    @Override
    public final void onClick(View v) {
        DialogHelper.showMessage(profileCallback.activity, false, "You can't do this because this is you.");
    }

}
