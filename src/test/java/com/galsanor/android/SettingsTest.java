/*
 * Drives the settings screen end to end under Robolectric, against a local chat server that is
 * started for each test and stopped after it. Each test stores a log-in, opens Home from the
 * launcher and then Settings from Home's menu, and taps preference rows through the fragment's
 * list as a user would. Dialogs are answered through their buttons. The test then checks the
 * shared preferences, the chat database, the image caches, alarms, notifications or the next
 * started activity. Home's controller stays in a field so a test can go back to Home's menu after
 * changing settings.
 */
package com.galsanor.android;

import static com.galsanor.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.InstantMessage;
import com.galsanor.android.common.PhotoGridActivity;
import com.galsanor.android.image.ImageCacheManager;
import com.galsanor.android.service.ImGetService;

import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ChatServer;

/** J27: the settings screen, what each setting governs, the saved-messages checks and the clear actions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	ChatServer server;
	/**
	 * Set by openSettings. The first test clicks Home's Recent views item through it after leaving
	 * Settings.
	 */
	ActivityController<HomeActivity> home;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static SharedPreferences prefs() {
		// The same preference file the app keeps its settings and session in. It is read directly
		// to check what a dialog saved or cleared.
		return app().getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
	}

	/** Opens Home from the launcher, then Settings from its menu, which hides Home. */
	private SettingsActivity openSettings() throws Exception {
		// setup() takes Home through create, start and resume, so its options menu exists and can
		// be clicked.
		home = Robolectric.buildActivity(HomeActivity.class, launcher()).setup();
		shadowOf(home.get()).clickMenuItem(R.id.itemSettings);
		// Home is paused and stopped before Settings opens, as it would be once Settings covers
		// it.
		home.pause().stop();
		return (SettingsActivity) open(nextStarted());
	}

	/** Taps the preference's row on the settings screen. */
	private static Preference tap(SettingsActivity settings, String key) {
		// The settings fragment sits in the activity's content view, and its preferences show as
		// rows of the fragment's list.
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
		Preference preference = fragment.findPreference(key);
		ListView list = fragment.getView().findViewById(android.R.id.list);
		// Rows are matched to the preference by identity. A key that is not in the list clicks
		// nothing, but the preference is still returned so callers can read its state or its edit
		// text.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) == preference)
				list.performItemClick(null, i, 0);
		idle();
		return preference;
	}

	/** Presses a button of the dialog on screen. */
	private static void press(int button) {
		// The button is AlertDialog's BUTTON_POSITIVE or BUTTON_NEGATIVE. idle lets the click's
		// work finish before the caller checks any results.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Enters the number in the saved-messages dialog and presses OK. */
	private static void enterSavedMessages(SettingsActivity settings, String number) {
		((EditTextPreference) tap(settings, "saved_messages")).getEditText().setText(number);
		// Pressing OK runs the activity's checks on the number, which either save it or replace
		// the dialog with a message.
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** A thumb loaded into the temporary and the kept image caches. */
	private String loadThumb() throws Exception {
		String thumb = server.url() + "/photos/thumb/102_21_4a9e5b.jpg";
		// The same thumb URL goes through both loaders. The listeners draw into throwaway views
		// with no placeholder or error image.
		temporaryImages().get(thumb, ImageLoader.getImageListener(new ImageView(app()), 0, 0));
		keptImages().get(thumb, ImageLoader.getImageListener(new ImageView(app()), 0, 0));
		// Loading is asynchronous, so the wait ends only when both caches hold the image at its
		// unscaled size, the same size the clear tests look up later.
		waitUntil(() -> temporaryImages().isCached(thumb, 0, 0) && keptImages().isCached(thumb, 0, 0));
		return thumb;
	}

	private static ImageLoader temporaryImages() {
		// The true argument selects the cache that the temporary-image clear empties, as the third
		// test shows. False selects the one that survives that clear.
		return ImageCacheManager.getInstance(app(), true).imageLoader;
	}

	private static ImageLoader keptImages() {
		return ImageCacheManager.getInstance(app(), false).imageLoader;
	}

	@Test
	public void settingsChangedOnTheScreenGovernPollingAndTheMemberLists() throws Exception {
		storeLogIn(server, "marla");
		SettingsActivity settings = openSettings();
		// This tap flips the vibrate checkbox. The zero-millisecond vibration checked after
		// polling shows that it ends up off.
		tap(settings, "vibrate");
		tap(settings, "list_display_mode");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // List
		tap(settings, "photo_grid_size");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Large

		// A poll after these changes still posts the service's notification, but it no longer
		// vibrates.
		poll();
		assertNotNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(ImGetService.notificationId));
		assertEquals(0, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		shadowOf(home.get()).clickMenuItem(R.id.itemRecentViews);
		// With list mode chosen, Recent views starts the list screen rather than the grid.
		assertEquals(RecentViewListActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The grid screen is opened directly so that the photo grid size setting, Large, can be
		// checked against its column count.
		PhotoGridActivity grid = (PhotoGridActivity) open(new Intent(app(), RecentViewListGridActivity.class));
		// as when its members have loaded; five columns when small on this 2-inch-wide screen
		grid.updateGridColumns();
		assertEquals(4, grid.columnCount);
	}

	@Test
	public void savedMessagesAreAtLeast100AndNotBelowTheLongestStoredThread() throws Exception {
		storeLogIn(server, "marla");
		// tobin's thread holds 150 messages on the device
		Date now = new Date();
		ArrayList<InstantMessage> messages = new ArrayList<>();
		for (int i = 0; i < 150; i++)
			messages.add(new InstantMessage(0, 102, "Message " + i, null, false, now));
		// One partner with 150 stored messages makes 150 the longest thread, and the limit may not
		// go under it.
		new ChatDatabase(app()).savePartnerWithMessages(new ImPartner(102, "tobin", 21, "4a9e5b", false, false, 150, now, now, now, now), messages, 1000);
		SettingsActivity settings = openSettings();

		// The number 99 is refused with the floor-of-100 message, so that check comes first. The
		// stored 1000 stays as it was.
		enterSavedMessages(settings, "99");
		assertEquals("The number must be at least 100!", dialogText());
		assertEquals(1000, prefs().getInt("saved_messages", 0));
		// Here OK only dismisses the message dialog, so the next entry starts from the settings
		// screen.
		press(AlertDialog.BUTTON_POSITIVE);

		// The number 120 clears the floor of 100 but is under the 150-message thread, so it is
		// refused as well.
		enterSavedMessages(settings, "120");
		assertTrue(dialogText().startsWith("You are not allowed to set this value below your maximum number of message entries you currently have, which is 150."));
		assertEquals(1000, prefs().getInt("saved_messages", 0));
		press(AlertDialog.BUTTON_POSITIVE);

		// The number 150 equals the longest thread, so it is accepted with no message and saved.
		enterSavedMessages(settings, "150");
		assertNull(dialogText());
		assertEquals(150, prefs().getInt("saved_messages", 0));
	}

	@Test
	public void theArchiveAndTheTemporaryImagesAreClearedEachAloneAfterAsking() throws Exception {
		storeLogIn(server, "marla");
		SettingsActivity settings = openSettings();
		// The poll fills the database with the server's partners, three of them.
		poll();
		ChatDatabase store = new ChatDatabase(app());
		assertEquals(3, store.getPartners().size());
		String thumb = loadThumb();

		tap(settings, "clear_message_archive");
		// Cancelling the confirmation must leave the archive untouched.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, store.getPartners().size());
		tap(settings, "clear_message_archive");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, store.getPartners().size());
		// Clearing removes the messages along with the partners, so the largest thread count drops
		// to zero.
		assertEquals(0, store.getMaxMessageCount());

		tap(settings, "clear_temp_image_cache");
		// Only the temporary cache is emptied; the kept copy of the same thumb remains.
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(temporaryImages().isCached(thumb, 0, 0));
		assertTrue(keptImages().isCached(thumb, 0, 0));
	}

	@Test
	public void clearingAllDataSignsTheMemberOut() throws Exception {
		storeLogIn(server, "marla");
		SettingsActivity settings = openSettings();
		poll();
		String thumb = loadThumb();

		tap(settings, "clear_all_data");
		press(AlertDialog.BUTTON_POSITIVE);
		// Clearing all data empties the preference file, the database, the scheduled alarm and the
		// kept images, and then starts Home.
		assertTrue(prefs().getAll().isEmpty());
		assertEquals(0, new ChatDatabase(app()).getPartners().size());
		assertNull(alarms().peekNextScheduledAlarm());
		assertFalse(keptImages().isCached(thumb, 0, 0));
		Intent home = nextStarted();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// Home opened with no session forwards to Log in, so clearing all data amounts to signing
		// out.
		open(home);
		assertEquals(LogInActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void theLedWarnsWhenItIsTurnedOn() throws Exception {
		storeLogIn(server, "marla");
		SettingsActivity settings = openSettings();
		tap(settings, "led");
		// The first tap turns the LED setting off and shows no dialog. Only turning it back on
		// shows the warning.
		assertFalse(prefs().getBoolean("led", true));
		assertNull(dialogText());
		tap(settings, "led");
		assertEquals("The LED notifications function properly on some devices only.", dialogText());
	}
}
