/*
 * Applies service broadcasts to the open conversation screen. Every broadcast first stops the
 * refresh animation, and a log_out broadcast then sends the user home. Otherwise, once a partner
 * is set, it may clear the notification, update the relationship, reload messages from the
 * database and show toasts. When the broadcast reports a send, message_response_code re-enables
 * the input that ImViewSendKeyListener disabled. The same code then selects either the success
 * path or one of the error dialogs.
 */
package com.galsanor.android;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.service.ImGetService;
import com.weirdtown.android.DialogHelper;

import java.util.ArrayList;

final class ImViewBroadcastReceiver extends BroadcastReceiver {

	final ImViewActivity viewActivity;

	ImViewBroadcastReceiver(final ImViewActivity act) {
		viewActivity = act;
	}

	@Override
	public final void onReceive(final Context ctx, final Intent intent) {

		// Stopping first means every broadcast, log-out and partner-less ones included, ends the
		// animation that ImViewSendKeyListener starts.
		ImViewActivity.stopRefreshAnimation(viewActivity);

		GalsaNorApp chatApp = (GalsaNorApp) viewActivity.getApplicationContext();

		if (intent.getBooleanExtra("log_out", false)) {

			// Both app flags are set before the home screen is started.
			chatApp.setLogInRequired(true);
			chatApp.setLoggedOut(true);

			// logged out -> home
			Intent homeIntent = new Intent(viewActivity, HomeActivity.class);
			// CLEAR_TOP removes activities above an existing home screen, and finish closes this
			// screen as well.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			viewActivity.startActivity(homeIntent);
			viewActivity.finish();
			return;
		}

		if (viewActivity.partner == null) {
			// Without a partner, nothing below applies: no notification change, no reload, no
			// toasts and no send result handling.
			return;
		}

		// The shared notification is cleared only when this partner is the selected one and the
		// notification names no other senders.
		if (!chatApp.hasNotifiedOthers()
				&& viewActivity.partner.getName().equals(chatApp.getNotifiedName())) {

			// cancel notification if any
			NotificationManager notificationManager = (NotificationManager) viewActivity
					.getSystemService(Context.NOTIFICATION_SERVICE);

			notificationManager.cancel(ImGetService.notificationId);

			chatApp.clearNotification();
		}

		int profileStatus = intent.getIntExtra("profile_status", -1);
		// -1 means the extra is absent, so the current relationship value is kept.
		if (profileStatus != -1) {
			viewActivity.relationship = profileStatus;
		}

		boolean sendingMessage = intent.getBooleanExtra("sending_message", false);

		boolean newMessage = intent.getBooleanExtra("new_message", false);

		// Reloads for new or updated threads are skipped during a send; the send path below
		// reloads on success instead.
		if (!sendingMessage) {

			if (newMessage) {

				// The messages are re-read from the database for this partner, and the list is
				// replaced before refreshMessages redraws it.
				ArrayList messages = viewActivity.database.getMessages(viewActivity.partner.getId());
				viewActivity.messages = messages;
				viewActivity.refreshMessages();

				Toast.makeText(viewActivity, "New message!", Toast.LENGTH_LONG).show();

			} else {

				boolean updated = intent.getBooleanExtra("im_view_updated", false);
				if (updated) {

					ArrayList messages = viewActivity.database.getMessages(viewActivity.partner.getId());
					viewActivity.messages = messages;
					viewActivity.refreshMessages();

					boolean refreshed = intent.getBooleanExtra("refreshed", false);
					if (refreshed) {
						Toast.makeText(viewActivity, "Refreshed!", Toast.LENGTH_LONG).show();
					}

				}
			}
		}

		// This toast is shown regardless of the sending state and of this partner's own updates.
		boolean newGlobal = intent.getBooleanExtra("global_new_message", false);

		if (newGlobal) {
			Toast.makeText(viewActivity, "New message from someone else!", Toast.LENGTH_LONG).show();
		}

		if (sendingMessage) {

			String responseCode = intent.getStringExtra("message_response_code");

			// Without a code, the input stays disabled.
			if (responseCode != null) { // failure or success, done either way!

				viewActivity.messageInput.setEnabled(true);
				viewActivity.messageInput.setFocusableInTouchMode(true);
				// setFocusableInTouchMode(true) also makes the view focusable again, undoing the
				// setFocusable(false) applied when sending.
				viewActivity.messageInput.setBackgroundColor(Color.WHITE);
			}

			// Codes 0 and 4 both count as sent, and only this path clears the typed text.
			if ("0".equals(responseCode) || "4".equals(responseCode)) {

				ArrayList messages = viewActivity.database.getMessages(viewActivity.partner.getId());
				viewActivity.messages = messages;
				viewActivity.refreshMessages();

				Toast.makeText(viewActivity, "Message sent!", Toast.LENGTH_LONG).show();
				if (viewActivity.messageInput != null) {
					viewActivity.messageInput.setText("");
				}
				return;
			}

			// Default text for any code not listed below, a missing code included.
			String longMessage = "We were unable to send messages. You may need to upgrade your app to view a complete error message.";

			if ("1".equals(responseCode)) {

				longMessage = "Warning: this user no longer exists.";

				DialogHelper.showMessage(viewActivity, false, longMessage);
			} else if ("2".equals(responseCode)) {

				longMessage = "The message was blocked because you have already sent messages over your limit. Would you like to read more details"
						+ " about your limit?";

				final Intent supportIntent = new Intent(viewActivity.getApplicationContext(), WebViewActivity.class);
				supportIntent.putExtra("next_url", "/android/support_ims_over_limit");

				// Code 2 offers the over-limit support page through an intent dialog and returns
				// without the plain message.
				DialogHelper.showIntentDialog(viewActivity, longMessage, supportIntent);
				return;
			} else if ("3".equals(responseCode)) {
				longMessage = "You cannot send messages to this member because you ignored them.";

				DialogHelper.showMessage(viewActivity, false, longMessage);
			} else if ("5".equals(responseCode)) {

				String title = viewActivity.getResources().getString(R.string.title_activity_verify_email);

				final Intent viewIntent = new Intent(viewActivity.getApplicationContext(), WebViewActivity.class);
				viewIntent.putExtra("next_url", "/android/verify_email_start");
				viewIntent.putExtra("title", title);
				// Code 5 opens email verification directly, with no dialog.
				viewActivity.startActivity(viewIntent);
				return;
			} else if ("6".equals(responseCode)) {
				longMessage = "This member's IM is turned off. You can chat with this member in our live chat rooms only. Please go to"
						+ " www.talkroom.example on your desktop computer.";

				DialogHelper.showMessage(viewActivity, false, longMessage);
			} else if ("7".equals(responseCode)) {
				longMessage = "You are not allowed to send this member a message due to our age restrictions on instant messages. Please"
						+ " chat with someone older than 18 or try our public chat rooms on www.talkroom.example.";

				DialogHelper.showMessage(viewActivity, false, longMessage);
			} else if ("8".equals(responseCode)) {
				longMessage = "You are not allowed to send this member a message due to our age restrictions on instant messages. Please"
						+ " chat with someone around your age or try our public chat rooms on www.talkroom.example.";

				DialogHelper.showMessage(viewActivity, false, longMessage);
			} else {
				DialogHelper.showMessage(viewActivity, false, longMessage);
			}
		}
	}
}
