/*
 * A tap on the ignore button calls toggleIgnore with the opposite of the current ignore flag: true
 * when not ignored, false when already ignored.
 */
package com.galsanor.android;

import android.view.View;

final class IgnoreToggleClickListener implements View.OnClickListener {

    final ProfileLoadCallback profileCallback;

    IgnoreToggleClickListener(final ProfileLoadCallback theProfileCallback) {
        this.profileCallback = theProfileCallback;
    }

    @Override
    public final void onClick(View v) {
        profileCallback.activity.toggleIgnore(!profileCallback.activity.isIgnored);
    }

}
