/*
 * Shows the messages exchanged with one partner on one day, using the user_id and num_days extras.
 * It loads that day's messages from ChatDatabase, binds the partner header through
 * ImViewActivity.bindHeader and lists the messages with a MessageAdapter. If the partner is no
 * longer stored, it opens HomeActivity with CLEAR_TOP instead of building the list.
 */
package com.galsanor.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.galsanor.android.common.BaseListActivity;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.InstantMessage;
import com.galsanor.android.common.MessageAdapter;
import com.galsanor.android.common.ImPartner;

import java.util.ArrayList;

public class ImHistoryActivity extends BaseListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_im_history);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_user);

		Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras; getExtras returns null otherwise.
		int userId = extras.getInt("user_id");
		// Day offset taken from the DayCount chosen in the history list.
		int days = extras.getInt("num_days");

		ChatDatabase store = new ChatDatabase(this);
		// The messages are loaded before the partner check, but they are used only when the
		// partner exists.
		ArrayList<InstantMessage> displayList = store.getMessagesOnDay(userId, days);

		ImPartner partner = store.getPartner(userId);
		if (partner == null) {
			Intent intent = new Intent(getApplicationContext(),
					HomeActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
		} else {
			ListView listView = (ListView)this.findViewById(android.R.id.list);
			// Always-scroll transcript mode keeps the list scrolled to the newest message.
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			
			ImViewActivity.bindHeader(this, partner, false, false);

			MessageAdapter adapter = new MessageAdapter(this,
					displayList);
			this.setListAdapter(adapter);
		}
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
			// CLEAR_TOP returns to the existing home screen and removes the activities above it.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
		}

		return super.onOptionsItemSelected(item);
	}
}
