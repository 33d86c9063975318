/*
 * Shows a member's profile, fetched from the server by user id, and offers menu actions on it:
 * favorites, ignore, friendship, opening the conversation, reporting, or editing one's own
 * profile. onCreate posts the profile request, and ProfileLoadCallback receives the reply. Until
 * markLoaded runs, the menu hides the edit, favorite, ignore and friend items. The boolean flags
 * describe how the loaded profile relates to the user, and they decide which menu items stay.
 * While requestPending is set, the favorite, friend and unignore actions show a "Hold on!" toast
 * instead of posting again.
 */
package com.galsanor.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.galsanor.android.common.BaseActivity;
import com.galsanor.android.common.BaseUser;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.ServerRequest;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfileViewActivity extends BaseActivity
{
	/**
	 * Read from the user_id extra and sent as partner_id when the profile is loaded.
	 */
	int userId;
	
	/**
	 * Not set in this class. Menu actions other than Home are passed to the base class while it is
	 * null.
	 */
	BaseUser profile;
	
	/**
	 * Taken from the from_im_view extra. It makes openConversation only finish, and it is passed
	 * on to the photo view.
	 */
	boolean fromImView;
	/**
	 * Set to true by markLoaded. While it is false, the menu hides the profile-dependent items and
	 * toggleIgnore refuses to run.
	 */
	boolean loaded = false;
	boolean isFavorite = false;
	boolean isIgnored = false;
	boolean isFriend = false;
	boolean isMuted = false;
	boolean isBlocked = false;
	boolean isAway = false;
	boolean isOnline = false;
	boolean isSelf = false;
	/**
	 * Set right after a request is posted. The checks that read it show "Hold on!" instead of
	 * sending another request.
	 */
	boolean requestPending = false;
	
	/**
	 * Receives the profile_view response posted in onCreate.
	 */
	private ResponseCallback responseHandler = new ProfileLoadCallback(this);
	
	static final String[] profileFieldNames = {
		"ethnicity",
		"sexual_orientation",
		"relationship",
		"looking_for",
		"webcam",
		"galsanor",
		"height",
		"weight",
		"build",
		"hair",
		"eye",
		"tattoos",
		"piercings",
		"religion",
		"languages",
		"smoke",
		"drink",
		"employment",
		"expertise",
		"education",
		"personality",
		"interests",
		"sports"
	};
	
	/**
	 * Takes the activity explicitly and only sets loaded. The menu reflects the change the next
	 * time onPrepareOptionsMenu runs.
	 */
	static void markLoaded(ProfileViewActivity activity)
	{
		activity.loaded = true;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The custom title feature is requested before setContentView, and the title layout is
		// applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_profile_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_profile_view);
		
		Bundle extras = getIntent().getExtras();
		// getExtras() is used without a null check, so this activity must be started with extras.
		// A missing user_id reads as 0.
		userId = extras.getInt("user_id");
		fromImView = extras.getBoolean("from_im_view");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("partner_id", String.valueOf(userId)));
		ServerRequest.postWithLogin(this, "/android/profile_view", parameters, responseHandler);
	}
	
	// Appends a labelled profile field as HTML; null values are skipped.
	static void appendField(StringBuilder builder, String label, String value)
	{
		// Only the value is HTML-encoded; the label is inserted unchanged, so callers must pass a
		// label that is already valid HTML text.
		if (value != null)
		{
			builder.append("<div class=\"blackplain\">");
			builder.append("<strong>" + label + "</strong>");
			builder.append("<div class=\"greenbox\">" + TextUtils.htmlEncode(value) + "</div>");
			builder.append("</div>");
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is cleared and re-inflated on every call, so each state starts from the full
		// menu and removes what does not apply.
		menu.clear();
		getMenuInflater().inflate(R.menu.profile_view, menu);
		
		// There are three states. Before load, the edit, favorite, ignore and friend items are
		// hidden. On one's own profile, the conversation, favorite, ignore, friend and mark items
		// go. On another member's profile, edit goes, and each add/remove or ignore/unignore pair
		// keeps only the half that fits its flag; for example, isFavorite true leaves only the
		// remove item.
		if (!loaded)
		{
			menu.removeItem(R.id.itemEditProfile);
			menu.removeItem(R.id.itemAddToFavorites);
			menu.removeItem(R.id.itemRemoveFavorite);
			menu.removeItem(R.id.itemIgnore);
			menu.removeItem(R.id.itemUnignore);
			menu.removeItem(R.id.itemAddFriend);
			menu.removeItem(R.id.itemRemoveFriend);
		}
		else if (isSelf)
		{
			menu.removeItem(R.id.itemViewConversation);
			menu.removeItem(R.id.itemAddToFavorites);
			menu.removeItem(R.id.itemRemoveFavorite);
			menu.removeItem(R.id.itemIgnore);
			menu.removeItem(R.id.itemUnignore);
			menu.removeItem(R.id.itemAddFriend);
			menu.removeItem(R.id.itemRemoveFriend);
			menu.removeItem(R.id.itemMarkMember);
		}
		else
		{
			menu.removeItem(R.id.itemEditProfile);
			if (isFavorite)
				menu.removeItem(R.id.itemAddToFavorites);
			else
				menu.removeItem(R.id.itemRemoveFavorite);
			if (isIgnored)
				menu.removeItem(R.id.itemIgnore);
			else
				menu.removeItem(R.id.itemUnignore);
			if (isFriend)
				menu.removeItem(R.id.itemAddFriend);
			else
				menu.removeItem(R.id.itemRemoveFriend);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// With no profile yet, every handler below but Home's would read profile, so the other
		// items are passed to the base class.
		if (profile == null && item.getItemId() != R.id.itemHome)
			return super.onOptionsItemSelected(item);
		
		if (item.getItemId() == R.id.itemHome)
		{
			Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
			// CLEAR_TOP returns to an existing HomeActivity in the task and closes the screens
			// above it, instead of stacking a new home screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if (item.getItemId() == R.id.itemViewConversation)
		{
			openConversation();
		}
		else if (item.getItemId() == R.id.itemEditProfile)
		{
			// This screen is closed before the edit page opens. The username comes from the
			// galsanor_pref preferences and is sent as the u parameter.
			finish();
			String nextUrl = "/android/edit_log_in" +
					"?u=" + getSharedPreferences("galsanor_pref", MODE_PRIVATE).getString("username", null);
			String title = getResources().getString(R.string.title_activity_edit_profile);
			Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("next_url", nextUrl);
			intent.putExtra("title", title);
			startActivity(intent);
		}
		else if (item.getItemId() == R.id.itemAddToFavorites)
		{
			addToFavorites();
		}
		else if (item.getItemId() == R.id.itemRemoveFavorite)
		{
			removeFromFavorites();
		}
		else if (item.getItemId() == R.id.itemIgnore || item.getItemId() == R.id.itemUnignore)
		{
			// One branch covers both items; the argument is the ignored state being set.
			toggleIgnore(item.getItemId() == R.id.itemIgnore);
		}
		else if (item.getItemId() == R.id.itemAddFriend)
		{
			if (requestPending)
			{
				Toast.makeText(this, "Hold on!", Toast.LENGTH_LONG).show();
			}
			else
			{
				// This branch only posts a friend_status query for the partner; it does not send
				// an invite itself.
				FriendStatusCallback responseHandler = new FriendStatusCallback(this);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("partner_username", profile.getName()));
				ServerRequest.postWithLogin(this, "/android/friend_status", parameters, responseHandler, true);
				requestPending = true;
			}
		}
		else if (item.getItemId() == R.id.itemRemoveFriend)
		{
			if (requestPending)
			{
				Toast.makeText(this, "Hold on!", Toast.LENGTH_LONG).show();
			}
			else
			{
				ResponseCallback callback = new FriendRemoveCallback(this);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("partner_username", profile.getName()));
				// Removal goes through a confirmation dialog, and requestPending is not set in
				// this branch.
				DialogHelper.showConfirm(this, "Remove a friend", "Are you sure you want to unfriend this member?",
					new FriendRemoveDialogListener(this, parameters, callback));
			}
		}
		else if (item.getItemId() == R.id.itemMarkMember)
		{
			Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("next_url", "/android/mark_member?reported_username=" + profile.getName());
			startActivity(intent);
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	final void openConversation()
	{
		// When opened from the conversation view, the screen only finishes. Otherwise it finishes
		// and starts ImViewActivity with the partner's id, name, photo id and photo hash.
		if (fromImView)
			finish();
		else
		{
			finish();
			Intent intent = new Intent(getApplicationContext(), ImViewActivity.class);
			intent.putExtra("user_id", profile.getId());
			intent.putExtra("username", profile.getName());
			intent.putExtra("photo_id", profile.getPhotoId());
			intent.putExtra("photo_hash", profile.getPhotoHash());
			startActivity(intent);
		}
	}
	
	static void openPhotos(ProfileViewActivity activity)
	{
		if (ServerRequest.checkOnline(activity))
		{
			// Finished before the photo view starts, so pressing back from the photos skips this
			// profile screen.
			activity.finish();
			Intent intent = new Intent(activity.getApplicationContext(), PhotoViewActivity.class);
			intent.putExtra("user_id", activity.profile.getId());
			// from_im_view is added only when it is true.
			if (activity.fromImView)
				intent.putExtra("from_im_view", true);
			activity.startActivity(intent);
		}
	}
	
	final void addToFavorites()
	{
		if (requestPending)
		{
			Toast.makeText(this, "Hold on!", Toast.LENGTH_LONG).show();
		}
		else
		{
			FavoriteAddCallback responseHandler = new FavoriteAddCallback(this);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// Sends the partner id; the pending flag is set after posting and is not cleared in
			// this method.
			parameters.add(new BasicNameValuePair("partner_id", String.valueOf(profile.getId())));
			ServerRequest.postWithLogin(this, "/android/favorite_add", parameters, responseHandler, true);
			requestPending = true;
		}
	}
	
	final void removeFromFavorites()
	{
		if (requestPending)
		{
			Toast.makeText(this, "Hold on!", Toast.LENGTH_LONG).show();
		}
		else
		{
			FavoriteRemoveCallback responseHandler = new FavoriteRemoveCallback(this);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("partner_id", String.valueOf(profile.getId())));
			ServerRequest.postWithLogin(this, "/android/favorite_remove", parameters, responseHandler, true);
			requestPending = true;
		}
	}
	
	final void toggleIgnore(boolean newState)
	{
		// Unlike the other actions, ignoring is also refused before the profile has loaded.
		if (!loaded || requestPending)
		{
			Toast.makeText(this, "Hold on!", Toast.LENGTH_LONG).show();
			return;
		}
		
		GalsaNorApp application = (GalsaNorApp) getApplicationContext();
		IgnoreCallback callback = new IgnoreCallback(this, newState, application);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("partner_username", profile.getName()));
		if (newState)
			parameters.add(new BasicNameValuePair("is_ignored", "Y"));
		
		// Ignoring adds is_ignored=Y and must be confirmed, because it also deletes the messages;
		// requestPending is not set on that path here. Unignoring posts at once without is_ignored
		// and sets the flag.
		if (newState)
		{
			DialogHelper.showConfirm(this, null,
				"Are you sure you want to ignore this person? This action also deletes all messages between you and this member.",
				new IgnoreDialogListener(this, parameters, callback));
		}
		else
		{
			ServerRequest.postWithLogin(this, "/android/im_ignore", parameters, callback, true);
			requestPending = true;
		}
	}
	
	static void confirmAcceptFriend(ProfileViewActivity activity)
	{
		// Accepting also needs confirmation; the dialog listener gets the prepared parameters and
		// callback.
		FriendAcceptCallback callback = new FriendAcceptCallback(activity);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("partner_username", activity.profile.getName()));
		DialogHelper.showConfirm(activity, "Accept a friend",
			"This member sent you a friend request. Would you like to accept it?",
			new FriendAcceptDialogListener(activity, parameters, callback));
	}
	
	static void confirmFriendInvite(ProfileViewActivity activity, int invitesLeft)
	{
		// Zero invites gives a message and no dialog. Otherwise the count appears in the prompt;
		// for example, 3 gives "You have 3 invites left to send today."
		if (invitesLeft == 0)
		{
			DialogHelper.showMessage(activity, false, "You don't have invites left to send today.");
		}
		else
		{
			FriendInviteCallback callback = new FriendInviteCallback(activity);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("partner_username", activity.profile.getName()));
			DialogHelper.showConfirm(activity, "Send a friend invite",
				"To prevent spams, we suggest you add someone as your favorite rather than your friend. You have "
				+ invitesLeft + " invites left to send today. Do you still want to invite this member to be your friend?",
				new FriendInviteDialogListener(activity, parameters, callback));
		}
	}
}
