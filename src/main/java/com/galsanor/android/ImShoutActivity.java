/*
 * Shows the screen for sending a shout to one partner, named in the extras, and posts partner_id
 * to the im_shout endpoint, whose reply ImShoutPointsHandler writes into the power-points text.
 * Sending is handled by ImShoutKeyListener, which receives the message field, app, store, partner
 * details and that text view. parseMessages turns a server key/value reply into InstantMessage
 * objects and stores them, but only when the batch starts at the partner's stored message id or
 * the server asks for a reset.
 */
package com.galsanor.android;

import lib.util.text.NumberParser;
import lib.util.text.TextCodec;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galsanor.android.common.BaseActivity;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.InstantMessage;
import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.ServerRequest;
import com.weirdtown.android.ResponseCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ImShoutActivity extends BaseActivity {
	/**
	 * One minute, taken from DateUtils.MINUTE_IN_MILLIS.
	 */
	static long minShoutInterval = DateUtils.MINUTE_IN_MILLIS;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_im_shout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_im_shout);

		Bundle extras = getIntent().getExtras();

		final int userId = extras.getInt("user_id");
		final String username = extras.getString("username");
		final int pictureId = extras.getInt("photo_id");
		final String pictureHash = extras.getString("photo_hash");

		final ChatDatabase store = new ChatDatabase(this);

		TextView textUsername = (TextView) findViewById(R.id.textUsername);
		textUsername.setText(username);

		final TextView textPowerPoints = (TextView) findViewById(R.id.textPowerPoints);

		final EditText messageEdit = (EditText) findViewById(R.id.editTextMessage);
		final GalsaNorApp app = (GalsaNorApp) getApplicationContext();
		View.OnKeyListener listener = new ImShoutKeyListener(this, messageEdit, app, store, userId, username, pictureId, pictureHash, textPowerPoints);
		messageEdit.setOnKeyListener(listener);

		ResponseCallback pointsHandler = new ImShoutPointsHandler(this, textPowerPoints);

		String path = "/android/im_shout";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("partner_id", String.valueOf(userId)));
		// One points request is sent each time the activity is created.
		ServerRequest.postWithLogin(this, path, params, pointsHandler);
	}

	/**
	 * Reads size, timestamp, rt, ut, start_id, current_id and reset_current_id, plus m, t and vs
	 * entries indexed from 0 to size-1. Numbers that are missing or unparseable fall back to 0,
	 * and the ids fall back to -1.
	 */
	public static ArrayList<InstantMessage> parseMessages(HashMap<String, String> resultMap, ImPartner item, int messageSpace, ChatDatabase store) {
		int userId = item.getId();
		int size = NumberParser.parseInt(resultMap.get("size"), 0);
		long lastSync = NumberParser.parseLong(resultMap.get("timestamp"), 0);
		long lastRead = NumberParser.parseLong(resultMap.get("rt"), 0);
		long lastUpdate = NumberParser.parseLong(resultMap.get("ut"), 0);
		int startId = NumberParser.parseInt(resultMap.get("start_id"), -1);
		int currentId = NumberParser.parseInt(resultMap.get("current_id"), -1);
		boolean resetCurrent = "Y".equals(resultMap.get("reset_current_id"));

		ArrayList<InstantMessage> messages = new ArrayList<InstantMessage>();

		// item.currentId holds the last stored message id; the batch applies only if it starts there,
		// unless the server asks to reset.
		int lastStoredId = item.currentId;
		// For example, item.currentId 42 with start_id "42" applies; start_id "40" without
		// reset_current_id "Y" returns an empty list and leaves the item untouched.
		if (lastStoredId != startId && !resetCurrent) {
			return messages;
		}

		Date lastSyncDate = new Date(lastSync);

		String content, time;
		for (int i = 0; i < size; i++) {
			content = resultMap.get("m" + i);
			content = TextCodec.decode(content);

			time = resultMap.get("t" + i);
			boolean viewedByPartner = "Y".equals(resultMap.get("vs" + i));

			// Each message is created with id 0 and stamped with the batch's sync time; a "Y" vs
			// entry marks it as viewed by the partner.
			messages.add(new InstantMessage(0, userId, content, time, viewedByPartner,
					lastSyncDate));
		}

		// These fields change on the item even for an empty batch, but they are saved only when
		// size is non-zero.
		item.currentId = currentId;
		item.unreadFlag = false;
		item.newFlag = false;
		item.lastSeenDate = new Date();

		if (size != 0) {
			// if we have a conversation started, no need to reset
			boolean firstRun = item.startDate == null;
			
			// A zero timestamp leaves the existing date unchanged.
			if (lastUpdate != 0) {
				item.updateDate = new Date(lastUpdate);
			}

			if (lastRead != 0) {
				item.readDate = new Date(lastRead);
			}

			if (item.startDate == null) {
				item.startDate = lastSyncDate;
			}

			// A new conversation saves the partner along with its messages; otherwise the messages
			// after lastStoredId are updated.
			if (firstRun) {
				store.savePartnerWithMessages(item, messages, messageSpace);
			} else {
				store.updatePartnerWithMessages(item, lastStoredId, messages, messageSpace);
			}
		}
		
		return messages;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.generic_with_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.itemHome) {
			Intent i = new Intent(getApplicationContext(), HomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
		}

		return super.onOptionsItemSelected(item);
	}
}
