/*
 * Handles the server's reply to a shout sent by ImShoutKeyListener and reaches the activity
 * through that listener. A reply flagged insufficient_points only shows a message. Codes 0 and 4
 * count as success: points are shown, the returned messages are parsed into the store for the
 * shouted partner, the input is cleared and the activity finishes with RESULT_OK. Any other code
 * shows a failure message and keeps the screen and the typed text.
 */
package com.galsanor.android;

import lib.util.text.NumberParser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.galsanor.android.common.AppConstants;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.ImPartner;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class ImShoutResponseHandler implements ResponseCallback {

	final ImShoutKeyListener shoutListener;

	private final TextView pointsView;
	private final ImPartner shoutItem;
	private final ChatDatabase store;

	ImShoutResponseHandler(
			final ImShoutKeyListener listener, final TextView view,
			final ImPartner item, final ChatDatabase db) {

		shoutListener = listener;
		pointsView = view;
		shoutItem = item;
		store = db;
	}

	@Override
	public final void onResponse(final HashMap data) {

		String responseCode = (String) data.get("response_code");

		// This check comes before the code check, so it wins even when the code is 0.
		if ("Y".equals(data.get("insufficient_points"))) {

			DialogHelper.showMessage(shoutListener.shoutActivity, "You do not have enough power points anymore.");

			return;
		}

		// Code 4 is handled exactly like 0.
		if ("0".equals(responseCode) || "4".equals(responseCode)) {

			int points = NumberParser.parseInt((String) data.get("points"), -1);
			pointsView.setText(String.valueOf(points));

			SharedPreferences settings = shoutListener.shoutActivity.getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
			// The saved_messages preference, the number of messages kept, goes to parseMessages,
			// with the app default as fallback.
			int savedMessages = settings.getInt("saved_messages", AppConstants.defaultSavedMessages);
			// shoutItem is either the stored partner or the key listener's placeholder with
			// current id -1.
			ImShoutActivity.parseMessages(data, shoutItem, savedMessages, store);

			EditText messageInput = (EditText) shoutListener.shoutActivity.findViewById(R.id.editTextMessage);
			messageInput.setText("");

			final Intent intent = shoutListener.shoutActivity.getIntent();
			// The launching intent is returned unchanged as the result data.
			shoutListener.shoutActivity.setResult(Activity.RESULT_OK, intent);

			shoutListener.shoutActivity.finish();

		} else {
			String message = "You failed to shout. Please make sure you can send this member a regular message before trying to send a shout.";
			DialogHelper.showMessage(shoutListener.shoutActivity, message);
		}
	}
}
