package com.galsanor.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.galsanor.android.common.GroupListState;
import com.galsanor.android.common.PhotoGridActivity;

/**
 * Grid of the members of a group or a chat room, loaded a page at a time; while the server has
 * more, the last thumb is the load-more cell.
 */
public class GroupChatterListGridActivity extends PhotoGridActivity
{
	GroupListState groupState = new GroupListState();
	int chatterListId;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_group_chatter_list_grid);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_group_chatter_list);
		
		// Sets columnCount before the first page is padded to whole rows.
		updateGridColumns();
		
		chatterListId = GroupChatterListActivity.readChatterListId(this, groupState);
		GroupChatterListActivity.loadMembers(this, groupState, chatterListId, new GroupChatterGridCallback(this));
	}
	
	/**
	 * Called by the load-more cell.
	 */
	public final void loadMore()
	{
		GroupChatterListActivity.loadMembers(this, groupState, chatterListId, new GroupChatterListUpdater(this));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Columns are recalculated on rotation or resize, since the activity is not recreated.
		updateGridColumns();
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.group_chatter_list, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		GroupChatterListActivity.prepareJoinItem(menu, groupState);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.itemJoinGroup)
		{
			GroupChatterListActivity.joinGroup(this, groupState, chatterListId);
		}
		else if (item.getItemId() == R.id.itemHome)
		{
			Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		return super.onOptionsItemSelected(item);
	}
}
