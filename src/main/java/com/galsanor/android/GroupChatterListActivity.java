package com.galsanor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.galsanor.android.common.ChatterContextMenu;
import com.galsanor.android.common.GroupListState;
import com.galsanor.android.common.MemberListCallback;
import com.galsanor.android.common.ServerRequest;
import com.galsanor.android.common.UserItem;
import com.galsanor.android.common.UserListAdapter;
import com.galsanor.android.common.UsersLoadedListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Members of a group ("group_id") or of a chat room ("room_id" with "room_type" Y), loaded a page
 * at a time. While the server has more, the last row is a load-more row (a null item).
 */
public class GroupChatterListActivity extends ChatterContextMenu
{
	/**
	 * The rows of the list; list positions index it directly.
	 */
	LinkedList chatters = new LinkedList();
	UserListAdapter adapter;
	GroupListState groupState = new GroupListState();
	int chatterListId;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_group_chatter_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_group_chatter_list);
		
		chatterListId = readChatterListId(this, groupState);
		loadMembers(this, groupState, chatterListId, new GroupChatterListCallback(this));
	}
	
	/**
	 * Sets groupState.isRoom from the intent and returns the room or group id, -1 when missing.
	 */
	static int readChatterListId(Activity activity, GroupListState state)
	{
		Intent intent = activity.getIntent();
		state.isRoom = "Y".equals(intent.getStringExtra("room_type"));
		return intent.getIntExtra(state.isRoom ? "room_id" : "group_id", -1);
	}
	
	/**
	 * Asks for the next page of members: the first one while state has no last member yet, then
	 * the page after state's last_timestamp and last_user_id, which MemberListCallback updates.
	 */
	static void loadMembers(Activity activity, GroupListState state, int chatterListId, UsersLoadedListener listener)
	{
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair(state.isRoom ? "room_id" : "group_id", String.valueOf(chatterListId)));
		parameters.add(new BasicNameValuePair("last_timestamp", String.valueOf(state.lastTimestamp)));
		parameters.add(new BasicNameValuePair("last_user_id", String.valueOf(state.lastUserId)));
		String path = state.isRoom ? "/android/whos_online" : "/android/group_chatter_list";
		ServerRequest.postWithLogin(activity, path, parameters, new MemberListCallback(activity, listener, state));
	}
	
	/**
	 * Joining is offered while the server names a group category, that is while the user is not a
	 * member; GroupJoinCallback clears it.
	 */
	static void prepareJoinItem(Menu menu, GroupListState state)
	{
		MenuItem joinItem = menu.findItem(R.id.itemJoinGroup);
		joinItem.setVisible(!state.isRoom && state.groupCategory != null);
	}
	
	static void joinGroup(Activity activity, GroupListState state, int groupId)
	{
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
		parameters.add(new BasicNameValuePair("group_code", state.groupCode));
		ServerRequest.postWithLogin(activity, "/android/group_join", parameters, new GroupJoinCallback(state, activity), true);
	}
	
	/**
	 * Appends a loaded page in place, so the adapter bound to chatters shows it: the load-more row
	 * goes, the members follow, and the row comes back while the server has more.
	 */
	final void setChatters(LinkedList loaded)
	{
		if (!chatters.isEmpty() && chatters.getLast() == null)
			chatters.removeLast();
		chatters.addAll(loaded);
		if (groupState.hasNext)
			chatters.add(null);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		UserItem item = (UserItem) chatters.get(position);
		if (item == null)
			loadMembers(this, groupState, chatterListId, new GroupChatterRefreshCallback(this));
		else
			ChatterContextMenu.openThumbAction(this, v, item);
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
		prepareJoinItem(menu, groupState);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.itemJoinGroup)
		{
			joinGroup(this, groupState, chatterListId);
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
