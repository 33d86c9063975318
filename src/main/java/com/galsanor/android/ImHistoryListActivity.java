/*
 * Lists the days that have message history with one partner, one DayCount row per day, and opens
 * ImHistoryActivity for the chosen day by passing its dayOffset as num_days. The partner header is
 * bound through ImViewActivity.bindHeader, or HomeActivity is opened if the partner is no longer
 * stored. The menu goes home or asks, through ImHistoryClearConfirmListener, to delete all history
 * with this partner.
 */
package com.galsanor.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.galsanor.android.common.BaseListActivity;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.DayCount;
import com.galsanor.android.common.HistoryListAdapter;
import com.galsanor.android.common.ImPartner;
import com.weirdtown.android.DialogHelper;

import java.util.ArrayList;

public class ImHistoryListActivity extends BaseListActivity {
	/**
	 * Partner id from the user_id extra; it is passed on to each day's message screen.
	 */
	int userId;
	/**
	 * Indexed directly by list position, because this list adds no header views.
	 */
	private ArrayList<DayCount> historyItems;
	ChatDatabase store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_im_history_list);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_user);
		Bundle extras = getIntent().getExtras();

		userId = extras.getInt("user_id");

		store = new ChatDatabase(this);
		
		// The day rows are loaded before the partner check, but the adapter is set only when the
		// partner exists.
		historyItems = store.getDayCounts(userId);

		ImPartner partner = store.getPartner(userId);
		if (partner == null) {
			Intent intent = new Intent(getApplicationContext(),
					HomeActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
		} else {
			ListView listView = (ListView)this.findViewById(android.R.id.list);
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			
			ImViewActivity.bindHeader(this, partner, false, false);

			HistoryListAdapter adapter = new HistoryListAdapter(this, historyItems);
			this.setListAdapter(adapter);
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		if (historyItems != null) {
			DayCount selectedItem = historyItems.get(position);
			Intent i = new Intent(this, ImHistoryActivity.class);

			i.putExtra("user_id", userId);
			// The row's dayOffset becomes num_days, which ImHistoryActivity passes to
			// getMessagesOnDay.
			i.putExtra("num_days", selectedItem.dayOffset);
			startActivity(i);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.im_history_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.itemHome) {
			Intent i = new Intent(getApplicationContext(), HomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(i);
		} else if (item.getItemId() == R.id.itemDeleteHistory) {
			String message = "Are you sure you would like to delete all message history with this member?";
			
			// Nothing is deleted here; the listener runs once the dialog is confirmed.
			DialogHelper.showConfirmDialog(this, null, message, new ImHistoryClearConfirmListener(this));
		}

		return super.onOptionsItemSelected(item);
	}
	
}
