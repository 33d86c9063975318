/*
 * Forwards a tap on a fullscreen pager image to the controller's toggle; the stored adapter
 * reference is not used in this class.
 */
package com.galsanor.android.common;

import android.view.View;

import com.galsanor.android.util.FullscreenController;

final class FullscreenClickListener implements View.OnClickListener {
	
	private final FullscreenController listener;
	final FullscreenImagePagerAdapter pagerAdapter;
	
	FullscreenClickListener(FullscreenImagePagerAdapter pagerAdapter, FullscreenController listener) {
		this.pagerAdapter = pagerAdapter;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		// Every click toggles, whichever view was clicked.
		listener.toggle();
	}

}
