/*
 * Starts the frame animation held as the refresh icon's background when run. If the background is
 * any other drawable, or null, the run does nothing.
 */
package com.galsanor.android;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class HomeAnimationRunnable implements Runnable {

	final HomeActivity homeActivity;

	private final ImageView refreshIcon;

	HomeAnimationRunnable(final HomeActivity act, final ImageView icon) {
		homeActivity = act;
		refreshIcon = icon;
	}

	@Override
	public final void run() {
		Drawable drawable = refreshIcon.getBackground();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}
}
