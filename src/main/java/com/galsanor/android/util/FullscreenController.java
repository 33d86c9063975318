package com.galsanor.android.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Switches a screen between showing its controls and a plain full screen: hiding drops the system
 * bars (through the anchor view) and sets the window's fullscreen flag, showing brings them back.
 * The listener is told each change and moves the screen's own controls.
 */
public final class FullscreenController {
	private final Activity activity;
	private final View anchorView;
	private VisibilityListener visibilityListener;
	private boolean visible = true;

	private FullscreenController(Activity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;
	}

	public static FullscreenController create(Activity activity, View anchorView) {
		return new FullscreenController(activity, anchorView);
	}

	/**
	 * Starts with the controls shown, the content laid out under the system bars.
	 */
	public final void setup() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		visible = true;
	}

	public final void setVisibilityListener(VisibilityListener listener) {
		this.visibilityListener = listener;
	}

	public final void hide() {
		anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		changeVisibility(false);
	}

	private void show() {
		anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		changeVisibility(true);
	}

	/**
	 * A tap on the photo: closes the full screen when the controls are hidden, else hides them.
	 */
	public final void toggle() {
		if (visible) {
			hide();
		} else {
			show();
		}
	}

	private void changeVisibility(boolean visible) {
		this.visible = visible;
		if (visibilityListener != null)
			visibilityListener.onVisibilityChanged(visible);
	}
}
