/*
 * Builds the status dialog for the last message sent or received in the open conversation. With an
 * elapsed time from the server, the dialog reports it, and for sent messages whether it was read.
 * Without one, it either asks for a refresh or falls back to the last message date stored on the
 * device.
 */
package com.galsanor.android;

import lib.util.text.TextCodec;


import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows the sent or received status dialog. clearStatusRequest runs for every response code, even when no
 * dialog is shown.
 */
final class ImViewStatusResponseHandler implements ResponseCallback {

	final ImViewActivity viewActivity;

	private final boolean sentByMe;

	ImViewStatusResponseHandler(
			final ImViewActivity act, final boolean sentByMe) {

		viewActivity = act;

		this.sentByMe = sentByMe;
	}

	@Override
	public final void onResponse(final HashMap data) {

		String responseCode = (String) data.get("response_code");
		if ("0".equals(responseCode)) {

			String statusMessage = null;

			String elapsed = (String) data.get("elapsed");
			if (elapsed != null) {
				// elapsed arrives encoded and is decoded before being placed into the text.
				elapsed = TextCodec.decode(elapsed);
			}

			String title = sentByMe ? "Sent status" : "Received status";

			if (elapsed == null) {

				// refresh_needed matters only when elapsed is absent.
				if ("Y".equals(data.get("refresh_needed"))) {
					statusMessage = "Your message list is out of date. Please wait a moment and refresh to view your message status";
				} else {

					Date lastMessageDate = ImViewActivity.findLastMessageDate(viewActivity, sentByMe);
					if (lastMessageDate == null) {
						statusMessage = "No records found.";
					} else {

						// Date only, with no time, in the default locale's medium style.
						String lastMessageDateStr = DateFormat.getDateInstance(DateFormat.MEDIUM).format(lastMessageDate);

						StringBuilder messageBuffer = new StringBuilder();
						messageBuffer.append("According to records on your device, ");
						if (sentByMe) {
							messageBuffer.append("your last message was sent on " + lastMessageDateStr + ".");
						} else {
							messageBuffer.append("the last message from " + viewActivity.partner.getName() + " was sent to you on "
									+ lastMessageDateStr + ".");
						}
						statusMessage = messageBuffer.toString();
					}
				}
			} else {

				if (sentByMe) {

					// Any value other than Y, a missing key included, reports the message as read.
					boolean unopen = "Y".equals(data.get("is_unopen_to_viewed_user"));

					StringBuilder messageBuffer = new StringBuilder();
					messageBuffer.append("Your last message was sent " + elapsed + ". ");
					if (unopen) {
						messageBuffer.append("It has not yet been read.");
					} else {
						messageBuffer.append("It has been read.");
					}
					statusMessage = messageBuffer.toString();
				} else {
					statusMessage = "The last message from " + viewActivity.partner.getName() + " was sent to you " + elapsed + ".";
				}
			}

			// Only code 0 reaches a dialog; other codes show nothing.
			DialogHelper.showMessage(viewActivity, title, statusMessage);
		}

		ImViewActivity.clearStatusRequest(viewActivity);
	}
}
