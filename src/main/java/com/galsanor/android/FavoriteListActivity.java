/*
 * Lists the user's favorites in a ListView whose positions index the favorites field directly.
 * onCreate reads them from ChatDatabase, sorts and binds them, then posts to
 * /android/favorite_list with a FavoriteListResponseHandler when TimeUtils reports a connection. A
 * row tap opens ImViewActivity for that member. The context menu's remove item posts the member's
 * id to /android/favorite_remove and hands the row position to ListFavoriteRemoveCallback.
 */
package com.galsanor.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galsanor.android.common.BaseListActivity;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.ServerRequest;
import com.galsanor.android.common.UserComparator;
import com.galsanor.android.common.FavoriteListAdapter;
import com.galsanor.android.common.UserListItem;
import com.weirdtown.android.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The favorite list: shown from the local store at once (it works offline), then refreshed from
 * the server when online. Online members come first, then away ones, then the others.
 */
public class FavoriteListActivity extends BaseListActivity
{
	/**
	 * Opened in onCreate; the source of the rows shown before any server answer.
	 */
	ChatDatabase database;
	/**
	 * The rows of the list; list positions index it directly.
	 */
	ArrayList<UserListItem> favorites = new ArrayList<UserListItem>();
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Android requires this before setContentView. The custom title layout can only be set
		// after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_favorite_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_favorite_list);
		
		// Without this, a long press would not reach onCreateContextMenu.
		registerForContextMenu((ListView) findViewById(android.R.id.list));
		
		database = new ChatDatabase(this);
		// Replaces the empty starting list, so stored rows appear at once.
		favorites = database.getFavorites();
		updateList();
		
		// When offline no request is sent, and the stored rows stay as they are.
		if (TimeUtils.isOnline(this))
			ServerRequest.postWithLogin(this, "/android/favorite_list", null, new FavoriteListResponseHandler(this));
	}
	
	/**
	 * Shows favorites as they are ordered.
	 */
	final void refreshList()
	{
		// The adapter holds this same list object, so adapter positions and favorites indexes stay
		// equal.
		setListAdapter(new FavoriteListAdapter(this, favorites));
	}
	
	/**
	 * Sorts favorites (online, away, others, then by name) and shows them.
	 */
	final void updateList()
	{
		Collections.sort(favorites, new UserComparator());
		refreshList();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		// Valid only because the adapter was built over favorites itself.
		UserListItem item = favorites.get(position);
		Intent intent = new Intent(this, ImViewActivity.class);
		intent.putExtra("user_id", item.getId());
		// for a favorite without a stored conversation
		intent.putExtra("username", item.getName());
		intent.putExtra("photo_id", item.getPhotoId());
		intent.putExtra("photo_hash", item.getPhotoHash());
		intent.putExtra("from_page", "favorite_list");
		startActivity(intent);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// The cast holds for context menus registered on a ListView.
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		menu.setHeaderTitle(favorites.get(position).getName());
		getMenuInflater().inflate(R.menu.context_favorite_list, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		if (menuItem.getItemId() == R.id.itemRemoveFavorite)
		{
			int position = ((AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo()).position;
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("partner_id", String.valueOf(favorites.get(position).getId())));
			// Nothing is removed from favorites here. Any change to the list is left to the
			// callback, which gets the row position.
			ServerRequest.postWithLogin(this, "/android/favorite_remove", parameters, new ListFavoriteRemoveCallback(this, position), true);
			return true;
		}
		// Items other than remove go on to the base class.
		return super.onContextItemSelected(menuItem);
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
			// If Home is already in the task, the activities above it finish and that Home comes
			// forward instead of a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		// The home item also reaches super, and super's result is returned.
		return super.onOptionsItemSelected(item);
	}
}
