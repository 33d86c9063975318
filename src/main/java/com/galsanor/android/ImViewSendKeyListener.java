/*
 * Sends the typed message when Enter is pressed in the conversation. After the online, non-empty
 * and canSend checks, it hands the message to the app for this partner, reschedules updates
 * immediately, locks the input and starts the refresh animation. ImViewBroadcastReceiver unlocks
 * the input again when a sending_message broadcast carries a response code.
 */
package com.galsanor.android;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.ServerRequest;
import com.galsanor.android.service.MyScheduleReceiver;
import com.weirdtown.android.DialogHelper;

final class ImViewSendKeyListener implements View.OnKeyListener {

	final ImViewActivity viewActivity;

	private final GalsaNorApp chatApp;
	private final int partnerId;

	ImViewSendKeyListener(
			final ImViewActivity act, final GalsaNorApp ca, final int id) {

		viewActivity = act;
		chatApp = ca;
		partnerId = id;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {

		// send message
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_ENTER) {

			boolean continueSending = ServerRequest.checkOnline(viewActivity);
			if (!continueSending) {
				return true;
			}

			String message = viewActivity.messageInput.getText().toString().trim();
			if (message.length() > 0) {

				// canSend is checked only for a non-empty message, after the online check.
				if (!chatApp.canSend()) {
					DialogHelper.showMessage(viewActivity, false, "Connection failed. Please try again later.");
					return true;
				}

				// The message is not posted from here; it is handed to the app for partnerId
				// before the updates are rescheduled.
				chatApp.selectThreadWithMessage(partnerId, message);

				// reschedule updates now
				MyScheduleReceiver.rescheduleNow(viewActivity);

				// disable edittext to prevent editing until OK received
				viewActivity.messageInput.setFocusable(false);
				// Focus, colour and enabled state are all changed, and the receiver reverses each
				// of them.
				viewActivity.messageInput.setBackgroundColor(Color.GRAY);
				viewActivity.messageInput.setEnabled(false);

				viewActivity.startRefreshAnimation();
			}

			// An Enter key-down is consumed even when offline or when the input is empty. Other
			// keys and key-up events return false and go on to normal handling.
			return true;
		}

		return false;
	}
}
