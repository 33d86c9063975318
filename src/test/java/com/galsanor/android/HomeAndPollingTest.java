/*
 * Robolectric tests drive Home, its menu, the conversation screen and the polling alerts against a
 * ChatServer that is started before each test and stopped after it. Each test stores a log-in and
 * opens screens through the shared helpers. It then checks what follows: Home's rows, toasts,
 * dialogs, started intents, notifications, tones and the server's request log. Every MediaPlayer
 * the app creates is recorded in tones in creation order, so tests count sounds by the list's
 * size. Tests that reopen Home first set the app's cache time to 0.
 */
package com.galsanor.android;

import static com.galsanor.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.InstantMessage;
import com.galsanor.android.common.UserListItem;
import com.galsanor.android.service.ImGetService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ChatServer;

/** J7 to J10: Home's list and its refresh, Home's menu, opening a conversation, polling and its notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndPollingTest {
	/**
	 * A new server for each test, started in setUp and stopped in tearDown; tests also change its
	 * members, messages and minimumVersion directly.
	 */
	ChatServer server;

	/** The tones played, one player each. */
	final List<ShadowMediaPlayer> tones = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// The listener fires for each player the app creates during the test, so the last element
		// of tones is the most recent sound and the size counts every player made so far.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// as on a device, a call that the player's state does not allow throws
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
			tones.add(shadow);
		});
	}

	@After
	public void tearDown() {
		// Runs after every test, passed or failed, so a server never outlives its test.
		server.stop();
	}

	private static SharedPreferences prefs() {
		// Tests write settings such as alert_mode, ringtone and deletion_threshold here with
		// commit, which writes synchronously, so the value is in place before the next step reads
		// it.
		return app().getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
	}

	/** Home's rows below the ad: each partner's name and its NEW!/UNREAD! mark. */
	private static List<String> rows(HomeActivity home) {
		ListView list = home.getListView();
		List<String> rows = new ArrayList<>();
		// The index starts past the header views, so the ad row is skipped, and runs to the
		// adapter's count, which includes those headers.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			TextView name = row.findViewById(R.id.textListUsername);
			TextView mark = row.findViewById(R.id.textListDescription);
			// A row without the username view is reported as (empty), which callers wait out
			// before reading the list; otherwise the name and mark are joined by a space, so a row
			// with no mark ends in a space, as "lenny ".
			rows.add(name == null ? "(empty)" : name.getText() + " " + mark.getText());
		}
		return rows;
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * The member opens Home, which schedules polling, then leaves the app; with seen, after a poll
	 * has brought the messages to Home.
	 */
	private void openAndLeaveHome(boolean seen) throws Exception {
		// setup() takes Home through create, start and resume; keeping the controller lets the
		// helper later pause and stop it, putting Home in the background.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launcher()).setup();
		waitUntil(() -> !rows(home.get()).contains("(empty)"));
		// With seen false the first poll is left to the caller, so it runs with no screen in front
		// and no message yet brought in.
		if (seen)
			poll();
		home.pause().stop();
	}

	/** The lock-screen card on screen, or null. */
	private static View card() {
		ShadowWindowManagerImpl window = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
		// Scans every view added to the window manager; the lock-screen card is the one holding
		// the turn-off button.
		for (View view : window.getViews())
			if (view.findViewById(R.id.btnTurnOffFullScreen) != null)
				return view;
		return null;
	}

	private static String title(Notification notification) {
		// Joins the notification's title and text as "title: text", e.g. "1 new message: from
		// tobin".
		return notification.extras.getString(Notification.EXTRA_TITLE) + ": " + notification.extras.getString(Notification.EXTRA_TEXT);
	}

	/** Opens Home from the launcher and waits for its refresh from the server. */
	private HomeActivity openHome() throws Exception {
		// A null refreshAnimation ends the wait at once, so the helper also returns when Home has
		// no refresh spinner.
		HomeActivity home = (HomeActivity) open(launcher());
		// a refresh that went out is answered when its spinner is put back to the plain image
		waitUntil(() -> home.refreshAnimation == null
				|| shadowOf(home.findViewById(R.id.imageRefresh).getBackground()).getCreatedFromResId() == R.drawable.ic_dummy);
		return home;
	}

	@Test
	public void homeListsThePartnersFromTheServerAndRefreshesOnRequest() throws Exception {
		storeLogIn(server, "marla");
		HomeActivity home = openHome();
		// dorian's thread is two weeks old and holds no message on the device: pruned
		assertEquals(List.of("kesia UNREAD!", "tobin UNREAD!"), rows(home));

		// The menu refresh is checked only by its toast.
		shadowOf(home).clickMenuItem(R.id.itemRefresh);
		assertEquals("Refreshed!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeMergesTheServersListWithTheStore() throws Exception {
		storeLogIn(server, "marla");
		// a conversation kept on the device that the server does not list
		Date today = new Date();
		// Partner 105 is saved only on the device; the merged list shows it last with an empty
		// mark.
		new ChatDatabase(app()).savePartners(List.of(new ImPartner(105, "lenny", 51, "e0a030", false, false, 1004, today, today, today, today)));
		openHome();

		// the second refresh prunes nothing: the threads that the device has not been sent yet are new
		((GalsaNorApp) app()).setCacheTime(0);
		// Taken before the second open, so the check below proves that dorian's seen time was set
		// by that refresh and not earlier.
		long secondRefresh = System.currentTimeMillis();
		HomeActivity home = openHome();
		// After the first refresh the three server threads read NEW! where a first open shows
		// UNREAD!, and the device-only lenny follows them.
		assertEquals(List.of("kesia NEW!", "tobin NEW!", "dorian NEW!", "lenny "), rows(home));
		// dorian, pruned by the first refresh and listed after the known tobin, is seen as of this refresh
		assertTrue(new ChatDatabase(app()).getPartner(104).lastSeenDate.getTime() >= secondRefresh);

		// tobin's conversation read on the device while offline: the server's unread mark, with the
		// read time unchanged, is taken as stale
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the conversation opens without reaching the server; the saved
		// info is put back right after, so the next refresh can reach the server.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open(new Intent(app(), ImViewActivity.class).putExtra("user_id", 102));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		((GalsaNorApp) app()).setCacheTime(0);
		home = openHome();
		assertEquals(List.of("kesia NEW!", "tobin ", "dorian NEW!", "lenny "), rows(home));
	}

	@Test
	public void pruningSparesThreadsBelowTheThreshold() throws Exception {
		storeLogIn(server, "marla");
		// With the threshold at 0, dorian's two-week-old empty thread, which the default setting
		// prunes in the first test, stays listed.
		prefs().edit().putString("deletion_threshold", "0").commit();
		assertEquals(List.of("kesia NEW!", "tobin NEW!", "dorian NEW!"), rows(openHome()));
	}

	@Test
	public void homeShowsTheAnnouncementUntilStoppedAndStopsForABadVersionOrAnUnverifiedEmail() throws Exception {
		storeLogIn(server, "kesia");
		openHome();
		// kesia's log-in gets the announcement; the positive button asks to stop it, so the
		// refresh after the cache reset shows no dialog.
		assertEquals("The chat rooms close for repairs on Sunday night. Would you like us to stop showing you this message?", dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		((GalsaNorApp) app()).setCacheTime(0);
		openHome();
		assertNull(dialogText());

		// A minimum version of 2, above the version 1 the app sends as app_version=1 in its FAQ
		// link, makes the next open show the update dialog and schedule no polling alarm.
		server.minimumVersion = 2;
		((GalsaNorApp) app()).setCacheTime(0);
		open(launcher());
		waitUntil(() -> dialogText() != null);
		assertEquals("An update is required. This app will not function properly until you update it to the latest version.", dialogText());
		assertTrue(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

		server.minimumVersion = 1;
		storeLogIn(server, "sasha");
		((GalsaNorApp) app()).setCacheTime(0);
		// sasha's log-in makes Home finish itself and start the verify page; the page path is then
		// fetched straight from the server to check that it serves the page.
		Activity home = open(launcher());
		waitUntil(home::isFinishing);
		Intent verify = nextStarted();
		assertEquals(WebViewActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals("/android/verify_email_start", verify.getStringExtra("next_url"));
		assertTrue(fetch(server.url() + "/android/verify_email_start").contains("<h1>Verify E-mail</h1>"));
	}

	@Test
	public void homeMenuOpensEachScreen() throws Exception {
		storeLogIn(server, "marla");
		HomeActivity home = openHome();
		// Each entry holds a menu id, the expected activity and, for web pages, the expected
		// next_url path; null marks a native screen with no page to load.
		Object[][] items = { { R.id.itemFavoriteList, FavoriteListActivity.class, null },
				{ R.id.itemMembersByCategories, WebViewActivity.class, "/android/group_list?hide_ad=Y&username=marla" },
				{ R.id.itemChatRooms, WebViewActivity.class, "/android/room_list?hide_ad=Y&username=marla" },
				{ R.id.itemRecentViews, RecentViewListGridActivity.class, null },
				{ R.id.itemUsernameSearch, SearchByUsernameActivity.class, null },
				{ R.id.itemMyProfile, ProfileViewActivity.class, null },
				{ R.id.itemEditProfile, WebViewActivity.class, "/android/edit_log_in?u=marla" },
				{ R.id.itemSettings, SettingsActivity.class, null },
				{ R.id.itemFaqs, WebViewActivity.class, "/android/faqs?app_version_name=1.0&app_version=1&sdk_version=35&device=robolectric" } };
		for (Object[] item : items) {
			shadowOf(home).clickMenuItem((Integer) item[0]);
			Intent next = nextStarted();
			assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
			if (item[2] != null) {
				assertEquals(item[2], next.getStringExtra("next_url"));
				// Opening each web screen checks that it loads server.url() plus the path, and
				// that the page's h1 matches the title extra put on the intent.
				Activity page = open(next);
				String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
				assertEquals(server.url() + item[2], url);
				assertTrue(fetch(url).contains("<h1>" + next.getStringExtra("title") + "</h1>"));
			}
		}
		// Each click's intent was taken by nextStarted, so anything left here would be an extra
		// start.
		assertEquals(0, shadowOf(home).getNextStartedActivity() == null ? 0 : 1);

		// With list_display_mode L, recent views open as a plain list instead of the grid.
		prefs().edit().putString("list_display_mode", "L").commit();
		shadowOf(home).clickMenuItem(R.id.itemRecentViews);
		assertEquals(RecentViewListActivity.class.getName(), nextStarted().getComponent().getClassName());

		shadowOf(home).clickMenuItem(R.id.itemUploadPhotos);
		Intent chooser = nextStarted();
		// The image pick is wrapped in a chooser; a result without data gives the error dialog,
		// and one with a content URI opens the preview with that URI as a string extra.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent());
		assertEquals("We were unable to process your photo. Please try again.", dialogText());
		shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent preview = nextStarted();
		assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("content://media/external/images/media/7", preview.getStringExtra("content_path"));

		// Rate this app starts nothing until the dialog's positive button sends the market link.
		shadowOf(home).clickMenuItem(R.id.itemRateThisApp);
		assertTrue(dialogText().contains("give this app 5 stars"));
		assertNull(nextStarted());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.galsanor.android", nextStarted().getDataString());
	}

	@Test
	public void tappingAPartnerOpensTheirConversation() throws Exception {
		storeLogIn(server, "marla");
		HomeActivity home = openHome();
		// the ad is row 0, kesia row 1, tobin row 2
		shadowOf(home.getListView()).performItemClick(2);
		Intent next = nextStarted();
		assertEquals(ImViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(102, next.getIntExtra("user_id", 0));
		ImViewActivity conversation = (ImViewActivity) open(next);
		assertEquals("tobin", ((TextView) conversation.findViewById(R.id.textTitleUsername)).getText().toString());
		// Three items once the thread with tobin has loaded from the server.
		waitUntil(() -> conversation.getListView().getCount() == 3);

		// opened again once no member is stored on the device: the stored thread still shows
		prefs().edit().remove("username").commit();
		// No wait here: the three items come from what the device stored on the first open.
		assertEquals(3, ((ImViewActivity) open(next)).getListView().getCount());
	}

	@Test
	public void pollingNotifiesOfNewMessagesAndTheNotificationOpensTheConversation() throws Exception {
		storeLogIn(server, "marla");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launcher()).setup();
		waitUntil(() -> !rows(home.get()).contains("(empty)"));
		// Home in front reloads its list and takes the notification down
		poll();
		assertEquals("Updated!", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("kesia NEW!", "tobin NEW!", "dorian NEW!"), rows(home.get()));
		// Home was in front, so no notification is left under ImGetService.notificationId.
		assertNull(notifications().getNotification(ImGetService.notificationId));
		home.pause().stop();

		// another screen in front toasts the new message
		open(new Intent(app(), WebViewActivity.class).putExtra("next_url", "/android/faqs"));
		server.messages.send("tobin", "marla", "Are you there?", false);
		poll();
		assertEquals("New message!", ShadowToast.getTextOfLatestToast());
		Notification notification = notifications().getNotification(ImGetService.notificationId);
		assertEquals("1 new message: from tobin", title(notification));
		// With no ringtone preference set, the last player's source is the system default
		// ringtone, and the vibrator runs for 500 ms.
		assertEquals(DataSource.toDataSource(app(), Settings.System.DEFAULT_RINGTONE_URI), tones.get(tones.size() - 1).getDataSource());
		assertEquals(500, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// The tap goes through HomeRedirectActivity and then the activity it starts, which starts
		// the conversation with tobin (102); the four items are the three earlier ones plus the
		// new message.
		notification.contentIntent.send();
		idle();
		Intent redirect = nextStarted();
		assertEquals(HomeRedirectActivity.class.getName(), redirect.getComponent().getClassName());
		open(redirect);
		open(nextStarted());
		Intent conversation = nextStarted();
		assertEquals(ImViewActivity.class.getName(), conversation.getComponent().getClassName());
		assertEquals(102, conversation.getIntExtra("user_id", 0));
		ImViewActivity screen = (ImViewActivity) open(conversation);
		assertEquals(4, screen.getListView().getCount());

		// a tone whose sound is gone plays nothing, and Home, which stops the tone, still opens
		Uri gone = Uri.parse("content://media/internal/audio/media/9");
		// The shadow player throws IOException for that source; a player is still created, so
		// tones grows by exactly one.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app(), gone), new IOException("gone"));
		prefs().edit().putString("ringtone", gone.toString()).commit();
		int played = tones.size();
		server.messages.send("kesia", "marla", "Are you there?", false);
		poll();
		assertEquals(played + 1, tones.size());
		// Home opening with its title shows that stopping the failed tone does not stop Home from
		// starting.
		assertEquals("Home", ((TextView) open(launcher()).findViewById(R.id.textTitle)).getText().toString());
	}

	@Test
	public void alertsFollowTheAlertMode() throws Exception {
		storeLogIn(server, "marla");
		ChatDatabase store = new ChatDatabase(app());
		// Only tobin (102) is a favorite; the last flag, which shows as the VIP badge in the
		// favorite list, is false here and true in the later save.
		store.saveFavorites(List.of(new UserListItem(102, "tobin", 21, "4a9e5b", true, false, false, false)));
		prefs().edit().putString("alert_mode", "F").commit();
		openAndLeaveHome(false);
		// Under mode F the three senders give a single tone, for tobin.
		poll();
		// kesia, tobin and dorian wrote: tobin, the favorite, is the one alerted of
		assertEquals(1, tones.size());
		assertEquals("tobin sent you messages.", String.valueOf(notifications().getNotification(0).tickerText));

		server.messages.send("kesia", "marla", "Hello?", false);
		// kesia is not a favorite: her message raises the count from 5 to 6 with no new tone.
		poll();
		assertEquals(1, tones.size());
		assertEquals("6 new messages: from tobin and others", title(notifications().getNotification(0)));

		// Under mode V the plain favorite's message plays nothing; once tobin is saved with the
		// last flag set, his next message plays the second tone.
		prefs().edit().putString("alert_mode", "V").commit();
		server.messages.send("tobin", "marla", "Hello!", false);
		poll();
		assertEquals(1, tones.size());
		store.saveFavorites(List.of(new UserListItem(102, "tobin", 21, "4a9e5b", true, false, false, true)));
		server.messages.send("tobin", "marla", "Hello again!", false);
		poll();
		assertEquals(2, tones.size());
	}

	@Test
	public void theNotificationCountsUntilItIsDeleted() throws Exception {
		storeLogIn(server, "marla");
		openAndLeaveHome(false);
		poll();
		Notification notification = notifications().getNotification(0);
		// Five unread messages at first, with kesia named in both title and ticker.
		assertEquals("5 new messages: from kesia and others", title(notification));
		assertEquals("kesia sent you messages.", String.valueOf(notification.tickerText));

		// Deleting the notification resets the count, so later messages count 1, 2, then 3 with
		// "and others" once kesia becomes a second sender.
		notification.deleteIntent.send();
		idle();
		server.messages.send("tobin", "marla", "One", false);
		poll();
		assertEquals("1 new message: from tobin", title(notifications().getNotification(0)));
		assertEquals("tobin sent you a message.", String.valueOf(notifications().getNotification(0).tickerText));
		server.messages.send("tobin", "marla", "Two", false);
		poll();
		assertEquals("2 new messages: from tobin", title(notifications().getNotification(0)));
		server.messages.send("kesia", "marla", "Three", false);
		poll();
		assertEquals("3 new messages: from tobin and others", title(notifications().getNotification(0)));
	}

	@Test
	public void theLockScreenCardLightAndReminderToneShowWhileTheScreenIsOff() throws Exception {
		storeLogIn(server, "marla");
		prefs().edit().putBoolean("reminder_tone", true).commit();
		// seen is true, so the earlier messages are already brought in and only "Awake?" is new.
		openAndLeaveHome(true);
		// The screen is off from here on, which is when the card, the red light and the reminder
		// tone appear.
		shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
		assertNull(card());

		server.messages.send("tobin", "marla", "Awake?", false);
		poll();
		Notification notification = notifications().getNotification(0);
		assertEquals(Color.RED, notification.ledARGB);
		assertTrue((notification.flags & Notification.FLAG_SHOW_LIGHTS) != 0);
		View card = card();
		assertEquals("tobin sent you a message.\n", ((TextView) card.findViewById(R.id.textNotification)).getText().toString());

		// no new message, eight minutes on: the reminder tone sounds again
		int played = tones.size();
		((GalsaNorApp) app()).setReminderTime(System.currentTimeMillis() - 9 * 60 * 1000);
		// The reminder time is set nine minutes back, past the eight-minute mark, so this poll
		// sounds once more with no new message.
		poll();
		assertEquals(played + 1, tones.size());

		// View message closes the card and leads, through the activity it starts, to the
		// conversation.
		card.findViewById(R.id.btnViewMessage).performClick();
		assertNull(card());
		open(nextStarted());
		assertEquals(ImViewActivity.class.getName(), nextStarted().getComponent().getClassName());

		server.messages.send("tobin", "marla", "Still awake?", false);
		poll();
		// The turn-off button closes the card and leads to a dialog on how to uncheck lockscreen
		// alerts.
		card().findViewById(R.id.btnTurnOffFullScreen).performClick();
		assertNull(card());
		open(nextStarted());
		assertTrue(dialogText().startsWith("To turn off lockscreen alerts, please uncheck Lockscreen alert"));
	}

	@Test
	public void bootRestartsPolling() {
		// With no stored log-in, boot schedules no alarm; after a log-in is stored, the same
		// broadcast schedules one.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(alarms().peekNextScheduledAlarm());
		storeLogIn(server, "marla");
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNotNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void aThreadOutOfStepIsAskedForAgainWithoutResendingTheMessage() throws Exception {
		storeLogIn(server, "marla");
		openAndLeaveHome(false);
		poll();
		ImViewActivity conversation = (ImViewActivity) open(new Intent(app(), ImViewActivity.class).putExtra("user_id", 102));
		// a new log-in on this device: the server no longer knows what the device holds
		storeLogIn(server, "marla");
		server.messages.send("kesia", "marla", "Still there?", false);
		// The request count is taken now, so only the requests made by the send below are
		// examined.
		int requests = server.requests.size();

		conversation.messageInput.setText("See you at the pier");
		// Enter in the input sends the message.
		conversation.messageInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitUntil(() -> "Message sent!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("New message from someone else!"));
		List<String> polls = server.requests.subList(requests, server.requests.size()).stream()
				.filter(r -> r.startsWith("/android/im_get")).collect(Collectors.toList());
		// Two im_get requests: the first carries the message, the second asks again for kesia's
		// thread (103) through reload_size and carries no message, so the server holds the text
		// once.
		assertEquals(2, polls.size());
		assertTrue(polls.get(0).contains("message=See"));
		assertTrue(polls.get(1).contains("reload_size=1&ri0=103&rc0="));
		assertFalse(polls.get(1).contains("message="));
		assertEquals(1, server.messages.thread("marla", "tobin").stream().filter(m -> m.text.equals("See you at the pier")).count());
		List<?> kesia = new ChatDatabase(app()).getMessages(103);
		assertEquals("Still there?", ((InstantMessage) kesia.get(kesia.size() - 1)).message);
		// The sent message shows as a fourth item in tobin's thread.
		assertEquals(4, conversation.getListView().getCount());
	}
}
