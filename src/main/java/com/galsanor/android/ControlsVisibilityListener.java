package com.galsanor.android;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.galsanor.android.util.VisibilityListener;

/**
 * Slides the bottom controls in or out when the fullscreen controls change visibility.
 */
final class ControlsVisibilityListener implements VisibilityListener {
    final PhotoListResponseHandler owner;
    private final View controlsView;
    int cachedHeight;
    int animDuration;

    ControlsVisibilityListener(PhotoListResponseHandler owner, View controlsView) {
        this.owner = owner;
        this.controlsView = controlsView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void onVisibilityChanged(boolean visible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // If the ViewPropertyAnimator API is available
            // (Honeycomb MR2 and later), use it to animate the
            // in-layout UI controls at the bottom of the
            // screen.
            if (cachedHeight == 0) {
                // Height is read on first use, once layout has run; while it is still 0 it is read
                // again on the next call.
                cachedHeight = controlsView.getHeight();
            }
            if (animDuration == 0) {
                animDuration = owner.activity.getResources().getInteger(
                        android.R.integer.config_shortAnimTime);
            }
            // Hiding moves the controls down by their own height instead of removing them, so the
            // layout does not change.
            controlsView.animate()
                .translationY(visible ? 0 : cachedHeight)
                .setDuration(animDuration);
        } else {
            // If the ViewPropertyAnimator APIs aren't
            // available, simply show or hide the in-layout UI
            // controls.
            controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // Each time the controls are shown, a hide is scheduled so they disappear again by
        // themselves.
        if (visible) {
            // Schedule a hide().
            PhotoViewActivity.scheduleHideLater(owner.activity);
        }
    }

}
