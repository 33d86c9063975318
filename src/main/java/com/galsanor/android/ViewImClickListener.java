/*
 * Opens a conversation with the viewed member when the IM button is tapped; ProfileLoadCallback
 * attaches it only on other members' profiles.
 */
package com.galsanor.android;

import android.view.View;

final class ViewImClickListener implements View.OnClickListener {

    final ProfileLoadCallback profileCallback;

    ViewImClickListener(final ProfileLoadCallback theProfileCallback) {
        this.profileCallback = theProfileCallback;
    }

    @Override
    public final void onClick(View v) {
        profileCallback.activity.openConversation();
    }

}
