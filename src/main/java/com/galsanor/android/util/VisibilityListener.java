package com.galsanor.android.util;

/**
 * Told when a FullscreenController shows or hides the controls.
 */
public interface VisibilityListener {
	public void onVisibilityChanged(boolean visible);
}
