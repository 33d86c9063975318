/*
 * Shows the home list of chat partners from the local ChatDatabase and sends the options menu to
 * the app's other screens. onCreate stops early when stored credentials are missing; otherwise it
 * shows the stored partners, and when online it adds an ad header and calls refreshHome, which
 * posts to the home endpoint at most once per delay window. onResume reloads partners after the
 * first resume, then handles a pending login, a pending partner id, the lockscreen hint and alarm
 * rescheduling. onPause clears unread flags and saves them. headerCount keeps list click positions
 * aligned with items.
 */
package com.galsanor.android;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsanor.android.common.AppConstants;
import com.galsanor.android.common.BaseListActivity;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.PartnerListAdapter;
import com.galsanor.android.common.ServerRequest;
import com.galsanor.android.service.ImGetService;
import com.galsanor.android.service.MyScheduleReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;
import com.weirdtown.android.TimeUtils;

import java.util.ArrayList;

import lib.util.text.TextCodec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomeActivity extends BaseListActivity {
	/**
	 * Request code for the image chooser; onActivityResult acts only on results carrying this
	 * code.
	 */
	private static int photoRequestCode = 1;
	/**
	 * Rows behind the adapter; refreshList adds PartnerListAdapter.EMPTY_ITEM when the list is
	 * empty, so not every entry is a real partner.
	 */
	ArrayList<ImPartner> items = new ArrayList<ImPartner>();
	/**
	 * Stays null when onCreate returns early for missing credentials; onResume checks for null
	 * before reloading.
	 */
	ChatDatabase store;
	/**
	 * Header views above the partner rows: 0, or 1 once the ad header is added. With the ad, click
	 * position 1 maps to items index 0.
	 */
	private int headerCount = 0;
	/**
	 * Lets onResume tell the resume that directly follows onCreate apart from later ones, since
	 * onCreate has already loaded the list and started a refresh.
	 */
	private boolean firstResume = true;
	/**
	 * Set by the menu refresh item; it makes refreshHome use the shorter retry delay and show the
	 * "Refreshed!" toast when the request is skipped.
	 */
	boolean refreshing;
	/**
	 * Returned by createReceiver for the base class; it is built with this activity.
	 */
	private BroadcastReceiver receiver = new HomeUpdateReceiver(this);
	/**
	 * Callback passed to every home request.
	 */
	private ResponseCallback listener = new HomeRefreshResponseHandler(this);
	/**
	 * Reassigned and posted on the refresh icon each time a request starts.
	 */
	Runnable refreshAnimation;

	@Override
	protected final BroadcastReceiver createReceiver() {
		return receiver;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature before setContentView, and setFeatureInt after it;
		// setTitle must come last because it looks up views in the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_home);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_home);

		GalsaNorApp app = (GalsaNorApp) getApplicationContext();
		SharedPreferences prefs = getSharedPreferences(
				"galsanor_pref", MODE_PRIVATE);

		String username = prefs.getString("username", null);
		String password = prefs.getString("m_code", null);
		// If either value is missing, the app is flagged for login and setup stops here; onResume
		// then opens LogInActivity and finishes this screen.
		if (username == null || password == null) {
			app.setLogInRequired(true);
			return;
		}

		store = new ChatDatabase(this);
		// The stored partners are shown first, so the list is filled before any network reply
		// arrives.
		items = store.getPartners();

		if (TimeUtils.isOnline(this)) {
			ListView listView = getListView();
			ViewGroup adLayout = (ViewGroup) getLayoutInflater().inflate(
					R.layout.layout_admob, listView, false);
			AdView adView = (AdView) adLayout.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			// The header is added before refreshList sets the adapter, because older Android
			// versions accept header views only before the adapter is set.
			listView.addHeaderView(adLayout, null, false);
			headerCount = 1;

			refreshList();
			// With refreshing false, refreshHome applies the longer stale delay and shows no
			// toast.
			refreshing = false;
			refreshHome();
		} else {
			refreshList();
		}
	}

	/**
	 * Schedules the next background check 15000 ms from now unless the app reports exactly 15000
	 * as its poll interval, in which case it reschedules immediately.
	 */
	public static void rescheduleAlarm(Context context) {
		if (15000L != ((GalsaNorApp) context
				.getApplicationContext()).getPollInterval()) {
			MyScheduleReceiver.scheduleAlarm(context,
					System.currentTimeMillis() + 15000L,
					true);
		} else {
			MyScheduleReceiver.rescheduleNow(context);
		}
	}

	/**
	 * Returns true when the cache is still fresh and nothing is sent, false when a request goes
	 * out. For a manual refresh inside retryDelayMs, it shows the toast, clears the flag and sends
	 * nothing. Callers ignore the result.
	 */
	private boolean refreshHome() {
		final GalsaNorApp app = (GalsaNorApp) getApplicationContext();

		long refreshDelay = refreshing ? AppConstants.retryDelayMs
				: AppConstants.staleAfterMs;
		if (!TimeUtils.hasElapsed(app.getCacheTime(), refreshDelay)) {
			if (refreshing) {
				Toast.makeText(this, "Refreshed!", Toast.LENGTH_LONG).show();
				refreshing = false;
			}
			return true;
		}

		// The cache time is stamped before the request, so repeated calls within the delay are
		// skipped even while a reply is still pending.
		app.setCacheTime(System.currentTimeMillis());

		// animation
		final ImageView refreshView = (ImageView) findViewById(R.id.imageRefresh);
		refreshView.setBackgroundResource(R.drawable.image_refresh);
		refreshAnimation = new HomeAnimationRunnable(this, refreshView);
		refreshView.post(refreshAnimation);

		String path = "/android/home";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends the app version code as "v"; it is 0 if the package lookup fails.
		params.add(new BasicNameValuePair("v", String.valueOf(getVersionCode())));

		ServerRequest.postWithLogin(this, path, params, listener);
		return false;
	}

	/**
	 * Returns 0 when the package info cannot be found.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// keep the default value
		}
		return versionCode;
	}

	/**
	 * Returns null when the package info cannot be found; the FAQ URL then has no query string.
	 */
	private String getVersionName() {
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// keep the default value
		}
		return versionName;
	}

	// clears the manual refresh mark once the answer is in
	static void finishRefresh(HomeActivity activity) {
		activity.refreshing = false;
	}

	// returns the partner with the given user id, or null
	static ImPartner findPartner(ArrayList<ImPartner> list, int userId) {
		ImPartner partner;
		for (int i = 0; i < list.size(); i++) {
			partner = list.get(i);
			if (partner.getId() == userId) {
				return partner;
			}
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Favorites and Settings open without the online check; every other item requires
		// ServerRequest.checkOnline to pass, and otherwise only the super call runs.
		if (item.getItemId() == R.id.itemFavoriteList
				|| item.getItemId() == R.id.itemSettings
				|| ServerRequest.checkOnline(this)) {
			if (item.getItemId() == R.id.itemFavoriteList) {
				Intent i = new Intent(getApplicationContext(),
						FavoriteListActivity.class);
				startActivity(i);
			} else if (item.getItemId() == R.id.itemMembersByCategories
					|| item.getItemId() == R.id.itemChatRooms) {
				SharedPreferences prefs = getSharedPreferences(
						"galsanor_pref", MODE_PRIVATE);
				String username = prefs.getString("username", null);

				String path;
				if (item.getItemId() == R.id.itemMembersByCategories) {
					path = "/android/group_list";
				} else {
					path = "/android/room_list";
				}

				String nextUrl = path + "?hide_ad=Y" + "&username=" + username;
				int titleId;
				if (item.getItemId() == R.id.itemMembersByCategories) {
					titleId = R.string.title_activity_group_list;
				} else {
					titleId = R.string.title_activity_room_list;
				}
				String activityName = getResources().getString(titleId);

				Intent i = new Intent(getApplicationContext(),
						WebViewActivity.class);
				i.putExtra("next_url", nextUrl);
				i.putExtra("title", activityName);
				// Only the group and room lists ask WebViewActivity to block the cache and show an
				// ad.
				i.putExtra("block_cache",
						true);
				i.putExtra("show_ad", true);
				startActivity(i);
			} else if (item.getItemId() == R.id.itemUploadPhotos) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// The picked image comes back through onActivityResult under photoRequestCode.
				startActivityForResult(
						Intent.createChooser(intent, "Select Picture"),
						photoRequestCode);
			} else if (item.getItemId() == R.id.itemSettings) {
				Intent i = new Intent(getApplicationContext(),
						SettingsActivity.class);
				startActivity(i);
			} else if (item.getItemId() == R.id.itemRecentViews) {
				Intent i;
				// Opens the grid or the list variant of recent views, depending on ServerRequest's
				// display mode.
				if (ServerRequest.isGridDisplayMode(this)) {
					i = new Intent(this, RecentViewListGridActivity.class);
				} else {
					i = new Intent(this, RecentViewListActivity.class);
				}

				startActivity(i);
			} else if (item.getItemId() == R.id.itemUsernameSearch) {
				Intent i = new Intent(getApplicationContext(),
						SearchByUsernameActivity.class);
				startActivity(i);
			} else if (item.getItemId() == R.id.itemMyProfile) {
				Intent i = new Intent(getApplicationContext(),
						ProfileViewActivity.class);
				i.putExtra("user_id", 0);
				startActivity(i);
			} else if (item.getItemId() == R.id.itemEditProfile) {
				SharedPreferences prefs = getSharedPreferences(
						"galsanor_pref", MODE_PRIVATE);
				String username = prefs.getString("username", null);
				String nextUrl = "/android/edit_log_in?u=" + username;
				String activityName = getResources().getString(
						R.string.title_activity_edit_profile);
				Intent i = new Intent(getApplicationContext(),
						WebViewActivity.class);
				i.putExtra("next_url", nextUrl);
				i.putExtra("title", activityName);
				startActivity(i);
			} else if (item.getItemId() == R.id.itemRefresh) {
				// The flag is set before the call, so the short retry delay applies and the toast
				// appears if the request is skipped.
				refreshing = true;
				refreshHome();
			} else if (item.getItemId() == R.id.itemFaqs) {
				String activityName = getResources().getString(
						R.string.title_activity_faqs);
				String versionName = getVersionName();
				int sdkVersion = Build.VERSION.SDK_INT;
				int versionCode = getVersionCode();
				String device = Build.MODEL;

				// The version query is added only when a version name is available; the device
				// model is passed through TextCodec.encode, while the other values are numbers.
				String nextUrl = "/android/faqs" + (versionName == null ? "" : 
						("?app_version_name=" + versionName + "&app_version=" + versionCode + "&sdk_version=" + sdkVersion + "&device=" + TextCodec.encode(device)) 
					);

				Intent i = new Intent(getApplicationContext(),
						WebViewActivity.class);
				i.putExtra("next_url", nextUrl);
				i.putExtra("title", activityName);
				startActivity(i);
			} else if (item.getItemId() == R.id.itemRateThisApp) {
				DialogHelper
						.showConfirmDialog(this,
								null,
								"Talkspot is free and we are not asking for donations. If you like this app and would like to support Talkspot, please give this app 5 stars. Are you sure you would like to give this app 5 stars?",
								new PlayStoreOpenListener(this, this));
			}
		}

		// The super call runs for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a new adapter on each call; an empty list gets the placeholder row so the view is
	 * never blank.
	 */
	public final void refreshList() {
		if (items.size() == 0) {
			items.add(PartnerListAdapter.EMPTY_ITEM);
		}

		PartnerListAdapter adapter = new PartnerListAdapter(this, items);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Removes the header offset before indexing items; clicks on the placeholder row open
		// nothing.
		int realPosition = position - headerCount;
		ImPartner partner = items.get(realPosition);
		if (partner != PartnerListAdapter.EMPTY_ITEM) {
			Intent intent = new Intent(this, ImViewActivity.class);
			intent.putExtra("user_id", partner.getId());

			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled picks and other request codes are ignored.
		if (resultCode == RESULT_OK && requestCode == photoRequestCode) {

			// A result with no data URI shows an alert instead of the preview.
			if (data != null && data.getData() != null) {
				String contentPath = data.getData().toString();

				Intent intent = new Intent(this, PhotoPreviewActivity.class);
				intent.putExtra("content_path", contentPath);
				startActivity(intent);
			} else {
				DialogHelper
						.showAlert(this, false,
								"We were unable to process your photo. Please try again.");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ImGetService.stopRingtone();

		// True only on the first resume after creation; it later stops refreshHome from running a
		// second time.
		boolean resuming = firstResume;

		// Later resumes reload partners, since other screens may have changed the database; store
		// is null on the early-return path.
		if (!firstResume && store != null) {
			items = store.getPartners();
			refreshList();
		}

		firstResume = false;

		GalsaNorApp app = (GalsaNorApp) getApplicationContext();
		app.setReminderTime(0L);
		app.clearNotification();

		// The login-required flag is cleared before LogInActivity starts, so this happens once;
		// finish removes the home screen, but the rest of onResume still runs.
		if (app.isLogInRequired()) {
			app.setLogInRequired(false);

			Intent intent = new Intent(getApplicationContext(),
					LogInActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			if (app.isLoggedOut()) {
				app.setLoggedOut(false);

				intent.putExtra("logged_out", true);
			}

			startActivity(intent);
			finish();
		}

		int userId = app.getPendingUserId();
		// A positive pending user id is opened; it is reset to 0 so it acts
		// only once.
		if (userId > 0) {
			app.setPendingUserId(0);

			// open the conversation directly when it is the only unread one
			int unreadCount = 0;
			boolean userFound = false;
			ImPartner partner;
			for (int i = 0; i < items.size(); i++) {
				partner = items.get(i);
				if (partner.unreadFlag) {
					unreadCount++;
				}

				if (partner.getId() == userId) {
					userFound = true;
				}
			}

			// Opens the chat only if the partner is in the list and at most one row is unread; for
			// example, with two unread rows the user stays on the home list.
			if (userFound && unreadCount <= 1) {
				Intent intent = new Intent(getApplicationContext(),
						ImViewActivity.class);
				intent.putExtra("user_id", userId);
				startActivity(intent);
				// Returning here skips the lockscreen hint, the id resets, the refresh and the
				// notification cancel.
				return;
			}
		}

		if (app.isLockscreenHintDue()) {
			String message = "To turn off lockscreen alerts, please uncheck "
					+ getResources().getString(R.string.pref_lockscreen_alert)
					+ " under Settings menu. Would you like to go to your Settings?";

			Intent intent = new Intent(getApplicationContext(),
					SettingsActivity.class);
			DialogHelper.showIntentDialog(this, message, intent);

			// Cleared after the dialog is shown, so the hint appears once.
			app.setLockscreenHintDue(false);
		}

		// Both partner ids are reset to 0 while the home list is in front.
		app.setShownPartnerId(0);
		app.setViewedPartnerId(0);

		if (TimeUtils.isOnline(this)) {
			boolean paused = app.isPaused();
			// Refreshes on resume only after the app was paused and only if this is not the first
			// resume.
			if (paused && !resuming) {
				refreshHome();
			}
			app.setPaused(false);

			HomeActivity.rescheduleAlarm(this);
		}

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the message notification posted under ImGetService.notificationId.
		mNotificationManager.cancel(ImGetService.notificationId);
	}

	@Override
	protected void onPause() {
		// clear highlighted items
		boolean dirty = false;

		// Clears every unread highlight; the database is written only if at least one flag
		// changed.
		for (int i = 0; i < items.size(); i++) {
			ImPartner partner = items.get(i);
			if (partner.unreadFlag) {
				dirty = true;
				partner.unreadFlag = false;
			}
		}

		if (dirty) {
			store.savePartners(items);
		}

		super.onPause();
	}

	/**
	 * Resolves the string resource and passes it to the String overload.
	 */
	public static void setTitle(Activity activity, int titleText) {
		HomeActivity.setTitle(activity, activity.getResources().getString(
				titleText));
	}

	/**
	 * Works only on activities using a custom title layout that contains textTitle and btnMenu,
	 * after setFeatureInt has run; ImShoutActivity uses it as well.
	 */
	public static void setTitle(Activity activity, String titleText) {
		TextView textTitle = ((TextView) activity.findViewById(R.id.textTitle));
		textTitle.setText(titleText);

		ImageView btnMenu = (ImageView) activity.findViewById(R.id.btnMenu);
		btnMenu.setOnClickListener(new ActivityMenuClickListener(activity));
	}
}
