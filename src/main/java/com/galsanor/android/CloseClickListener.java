/*
 * Handles the photo viewer's close button: a click finishes the viewer activity held by the owning
 * response handler.
 */
package com.galsanor.android;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final PhotoListResponseHandler owner;

    CloseClickListener(PhotoListResponseHandler owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.activity.finish();
    }
}
