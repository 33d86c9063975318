/*
 * Shows the points count from a points response and warns when the server says shouting is not
 * allowed. Any response code other than 0 is ignored.
 */
package com.galsanor.android;

import lib.util.text.NumberParser;

import android.widget.TextView;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class ImShoutPointsHandler implements ResponseCallback {

	final ImShoutActivity shoutActivity;

	private final TextView pointsView;

	ImShoutPointsHandler(
			final ImShoutActivity act,
			final TextView view) {

		shoutActivity = act;

		pointsView = view;
	}

	@Override
	public final void onResponse(final HashMap data) {

		String responseCode = (String) data.get("response_code");

		if ("0".equals(responseCode)) {

			String pointsStr = (String) data.get("points");
			// A missing or bad points value is shown as -1.
			int points = NumberParser.parseInt(pointsStr, -1);
			pointsView.setText(String.valueOf(points));

			// Any value other than Y, a missing key included, shows the warning; the shout screen
			// stays open.
			if (!"Y".equals(data.get("is_shoutable"))) {

				String message = "You do not have enough power points. This feature is only available to members who know what power points are.";

				DialogHelper.showMessage(shoutActivity, message);
			}
		}
	}
}
