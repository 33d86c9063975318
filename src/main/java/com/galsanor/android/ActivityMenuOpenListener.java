package com.galsanor.android;

import android.app.Activity;
import android.view.View;

/**
 * Opens the activity's options menu from a view click.
 */
final class ActivityMenuOpenListener implements View.OnClickListener {

	private final Activity activity;

	ActivityMenuOpenListener(
			final Activity act) {

		activity = act;
	}

	@Override
	public final void onClick(final View v) {
		activity.openOptionsMenu();
	}
}
