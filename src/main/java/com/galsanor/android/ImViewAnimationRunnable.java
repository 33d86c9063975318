/*
 * Starts the frame animation held as the image view's background when run. If the background is
 * any other drawable, or null, the run does nothing.
 */
package com.galsanor.android;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImViewAnimationRunnable implements Runnable {

	final ImViewActivity viewActivity;

	private final ImageView imageView;

	ImViewAnimationRunnable(final ImViewActivity act, final ImageView iv) {
		viewActivity = act;
		imageView = iv;
	}

	@Override
	public final void run() {
		Drawable drawable = imageView.getBackground();
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}
}
