package com.galsanor.android;

import android.view.View;

/**
 * Close button listener that finishes the photo viewer.
 */
final class CloseClickListener implements View.OnClickListener {
    final PhotoListResponseHandler owner;

    CloseClickListener(PhotoListResponseHandler _owner) {
        this.owner = _owner;
    }

    public void onClick(View v) {
        owner.activity.finish();
    }
}
