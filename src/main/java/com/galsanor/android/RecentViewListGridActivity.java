/*
 * Shows the recently viewed members as a photo grid instead of a list. It uses the shared request
 * in RecentViewListActivity.loadRecentViews, with country codes requested, and sends the results
 * to RecentViewGridCallback. The grid columns are recomputed when the configuration changes, and
 * the home menu item returns to HomeActivity.
 */
package com.galsanor.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.galsanor.android.common.PhotoGridActivity;
import com.galsanor.android.common.UsersLoadedListener;

public class RecentViewListGridActivity extends PhotoGridActivity
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_recent_view_list_grid);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_recent_view_list);
		
		UsersLoadedListener responseHandler = new RecentViewGridCallback(this);
		// true adds show_country_id=Y, which the list screen does not send.
		RecentViewListActivity.loadRecentViews(this, responseHandler, true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Runs only for configuration changes the activity is declared to handle itself, such as a
		// change of screen size, so the grid columns are refit before the base class sees the
		// change.
		updateGridColumns();
		super.onConfigurationChanged(newConfig);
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
