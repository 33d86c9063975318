/*
 * Lists the members whose profiles were viewed recently. Their ids come from the local chat
 * database, and their details are fetched from the server. loadRecentViews builds and posts that
 * request and is shared with the grid screen, which also asks for country codes. The reply reaches
 * the given listener through UsersResponseHandler; on this list screen that listener is a
 * RecentViewListCallback. Tapping a row opens the thumbnail actions for the user at that position.
 */
package com.galsanor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.ChatterContextMenu;
import com.galsanor.android.common.ServerRequest;
import com.galsanor.android.common.UserItem;
import com.galsanor.android.common.UsersLoadedListener;
import com.galsanor.android.common.UsersResponseHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecentViewListActivity extends ChatterContextMenu
{
	/**
	 * A raw list read by position in onListItemClick. Each element is cast to UserItem, so only
	 * UserItem or null may be stored. This class never fills it.
	 */
	LinkedList recentViews = new LinkedList();
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_recent_view_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_recent_view_list);
		
		// Registers the list view for context menus.
		registerForContextMenu((ListView) findViewById(android.R.id.list));
		
		RecentViewListCallback responseHandler = new RecentViewListCallback(this);
		loadRecentViews(this, responseHandler, false);
	}
	
	public static void loadRecentViews(Activity activity, UsersLoadedListener ulListener, boolean showCountryCode)
	{
		// A new database handle is made on each call, and the ids are sent in the order
		// getRecentViewIds returns them.
		ChatDatabase database = new ChatDatabase(activity);
		ArrayList<Integer> recentViewIds = database.getRecentViewIds();
		UsersResponseHandler responseHandler = new UsersResponseHandler(ulListener);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Example: ids [12, 7] send size=2, user_id0=12 and user_id1=7. An empty id list still
		// posts size=0.
		parameters.add(new BasicNameValuePair("size", String.valueOf(recentViewIds.size())));
		for (int index = 0; index < recentViewIds.size(); index++)
			parameters.add(new BasicNameValuePair("user_id" + index, String.valueOf(recentViewIds.get(index))));
		if (showCountryCode)
			parameters.add(new BasicNameValuePair("show_country_id", "Y"));
		// Posted without a login.
		ServerRequest.postUnauthenticated(activity, "/android/recent_view_list", parameters, responseHandler);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		// position indexes recentViews directly, so the list must follow the same order as the
		// displayed rows.
		UserItem item = (UserItem) recentViews.get(position);
		if (item != null)
			ChatterContextMenu.openThumbAction(this, v, item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.generic_with_home, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.itemHome)
		{
			Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		return super.onOptionsItemSelected(item);
	}
}
