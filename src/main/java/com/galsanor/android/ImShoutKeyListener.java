package com.galsanor.android;

import lib.util.text.TextCodec;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.ServerRequest;
import com.galsanor.android.service.MyScheduleReceiver;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a shout when Enter is pressed. Enter is consumed even when nothing is sent.
 */
final class ImShoutKeyListener implements View.OnKeyListener {

	final ImShoutActivity shoutActivity;

	private final EditText messageInput;
	private final GalsaNorApp chatApp;
	private final ChatDatabase store;
	private final int partnerId;
	private final String partnerName;
	private final int partnerPhotoId;
	private final String partnerPhotoHash;
	private final TextView pointsView;

	ImShoutKeyListener(
			final ImShoutActivity act, final EditText editText, final GalsaNorApp app, final ChatDatabase db,
			final int id, final String name, final int photoId, final String photoHash, final TextView pointsView) {

		shoutActivity = act;
		messageInput = editText;
		chatApp = app;
		store = db;
		partnerId = id;
		partnerName = name;
		partnerPhotoId = photoId;
		partnerPhotoHash = photoHash;
		this.pointsView = pointsView;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {

		// send message
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_ENTER) {

			String message = messageInput.getText().toString().trim();

			// Whitespace-only input is trimmed to empty and dropped without a request.
			if ("".equals(message)) {
				return true;
			}

			// No request is sent unless the app reports that no earlier send is pending. The user sees a
			// connection error instead.
			if (!chatApp.canSend()) {
				DialogHelper.showMessage(shoutActivity, false, "Connection failed. Please try again later.");
				return true;
			}

			// If the partner is not stored yet, a placeholder item is built with current id -1 and null
			// dates.
			ImPartner item = store.getPartner(partnerId);
			if (item == null) {
				item = new ImPartner(partnerId, partnerName, partnerPhotoId, partnerPhotoHash, false, false, -1, null, null, null,
						null);
			}

			ResponseCallback handler = new ImShoutResponseHandler(this, pointsView, item, store);

			List<NameValuePair> data = new ArrayList<NameValuePair>();
			int partnerId = item.getId();
			data.add(new BasicNameValuePair("partner_id", String.valueOf(partnerId)));

			// current_id carries the item's current id, which is -1 for a new partner. last_update is
			// sent only when updateDate is known.
			data.add(new BasicNameValuePair("current_id", String.valueOf(item.currentId)));

			if (item.updateDate != null) {
				data.add(new BasicNameValuePair("last_update", String.valueOf(item.updateDate.getTime())));
			}

			String encodedMessage = TextCodec.encode(message);
			data.add(new BasicNameValuePair("message", encodedMessage));

			// schedule the next check after the shout interval
			long nextCheckTime = System.currentTimeMillis() + ImShoutActivity.minShoutInterval;
			MyScheduleReceiver.scheduleAlarm(shoutActivity, nextCheckTime, true);

			ServerRequest.postWithLogin(shoutActivity, "/android/im_shout", data, handler, true);

			return true;
		}

		return false;
	}
}
