/*
 * Hides the photo viewer's fullscreen controls when run, and does nothing while the activity has
 * no fullscreen controller yet.
 */
package com.galsanor.android;

final class AutoHideRunnable implements Runnable {
    final PhotoViewActivity activity;
    AutoHideRunnable(PhotoViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.fullscreenController != null)
            activity.fullscreenController.hide();
    }
}
