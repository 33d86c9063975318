/*
 * Robolectric tests drive profiles, favorites, friend requests, ignoring, username search and
 * recent views against a fresh ChatServer per test and the app's ChatDatabase. A typical test
 * stores a log-in, reaches a member's profile through the conversation header, acts through the
 * profile's menu or buttons and waits for the dialog that the server's answer produces. It then
 * checks the database, the server's member records and the profile menu's titles as prepared at
 * that moment. Many steps finish off the main thread, so the tests wait on conditions instead of
 * asserting at once.
 */
package com.galsanor.android;

import static com.galsanor.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.InstantMessage;
import com.galsanor.android.common.UserListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ChatServer;

/** J14 to J18, J20 and J21: profiles, favorites, friends, ignoring, username search, recent views. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
	ChatServer server;
	/**
	 * Tests seed favorites and threads through it and read back what the screens stored.
	 */
	ChatDatabase database;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		database = new ChatDatabase(app());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private HomeActivity home(String username) throws Exception {
		storeLogIn(server, username);
		// Opens Home directly after storing the log-in, without waiting for any refresh.
		return (HomeActivity) open(new Intent(app(), HomeActivity.class));
	}

	/** The conversation with the member, opened as the favorite list and the search open it. */
	private Intent conversation(String username) {
		Map<String, String> member = server.member(username);
		// The server keeps the id as a string, so it is parsed before going into the user_id
		// extra.
		return new Intent(app(), ImViewActivity.class).putExtra("user_id", Integer.parseInt(member.get("id"))).putExtra("username", username);
	}

	/** The member's profile, opened from the conversation's header. */
	private ProfileViewActivity profile(String username) throws Exception {
		// Clicking the username in the conversation's title starts the profile.
		open(conversation(username)).findViewById(R.id.textTitleUsername).performClick();
		ProfileViewActivity profile = (ProfileViewActivity) open(nextStarted());
		// The wait also ends when the username field shows the deleted-member text, so the helper
		// returns for quinn, whose profile never loads.
		waitUntil(() -> profile.loaded || "???????".equals(text(profile, R.id.textUsername)));
		return profile;
	}

	/** The titles of the profile's menu as it is prepared now. */
	private static List<String> menu(ProfileViewActivity profile) {
		RoboMenu menu = new RoboMenu(profile);
		// Calling onPrepareOptionsMenu on an empty RoboMenu gives the titles for the profile's
		// current state, e.g. right after a favorite is added.
		profile.onPrepareOptionsMenu(menu);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++)
			titles.add(String.valueOf(menu.getItem(i).getTitle()));
		return titles;
	}

	private static String text(Activity activity, int id) {
		return String.valueOf(((TextView) activity.findViewById(id)).getText());
	}

	private static void waitForDialog(String text) throws Exception {
		// Waits for an exact match; a different or longer dialog text keeps it waiting.
		waitUntil(() -> text.equals(dialogText()));
	}

	/** Answers Yes to the confirmation on screen, whose question is given. */
	private static void confirm(String question) throws Exception {
		// Matches by prefix, so callers may pass only the start of a longer question.
		waitUntil(() -> dialogText() != null && dialogText().startsWith(question));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void storeThread(int partnerId, String username, String... texts) {
		ArrayList<InstantMessage> messages = new ArrayList<>();
		for (String text : texts)
			messages.add(new InstantMessage(0, partnerId, text, null, false, new Date()));
		// Saves a thread kept only on the device, one message per text, each dated now.
		database.savePartnerWithMessages(new ImPartner(partnerId, username, 0, "", false, false, 1000, null, null, new Date(), new Date()), messages, 100);
	}

	@Test
	public void profileShowsTheMemberAndItsMenuByState() throws Exception {
		HomeActivity home = home("marla");
		ProfileViewActivity tobin = profile("tobin");
		assertEquals("tobin", text(tobin, R.id.textUsername));
		assertEquals("31 Male [online]", text(tobin, R.id.textAgeSex));
		assertEquals("2 photos", text(tobin, R.id.textPhotoCount));
		// The full photo path joins member id 102, photo id 21 and key 4a9e5b, the values tobin's
		// list item carries elsewhere.
		String photo = "/photos/full/102_21_4a9e5b.jpg";
		assertEquals(server.url() + photo, ((NetworkImageView) tobin.findViewById(R.id.mainImage)).getImageURL());
		// The profile's info reaches the web view through loadDataWithBaseURL, with & escaped as
		// &amp;; tobin's has no Looking for section.
		String info = shadowOf((WebView) tobin.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(info.contains("Hillford") && info.contains("Boats &amp; fishing; ask me anything.") && info.contains("<strong>Relationship</strong>"));
		assertFalse(info.contains("Looking for"));
		assertEquals(List.of("Home", "View conversation", "Remove from favorites", "Remove friend", "Ignore", "Mark member"), menu(tobin));
		// View conversation finishes the profile, which leaves the conversation under it in front.
		shadowOf(tobin).clickMenuItem(R.id.itemViewConversation);
		assertTrue(tobin.isFinishing());

		shadowOf(home).clickMenuItem(R.id.itemMyProfile);
		ProfileViewActivity own = (ProfileViewActivity) open(nextStarted());
		waitUntil(() -> own.loaded);
		assertEquals("marla", text(own, R.id.textUsername));
		// The member's own profile counts private photos, offers only Home and Edit Profile, and
		// the favorite button refuses with a dialog.
		assertEquals("2 photos (1 private)", text(own, R.id.textPhotoCount));
		assertTrue(shadowOf((WebView) own.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<strong>Looking for</strong>"));
		assertEquals(List.of("Home", own.getString(R.string.title_activity_edit_profile)), menu(own));
		own.findViewById(R.id.btnFavorite).performClick();
		assertEquals("You can't do this because this is you.", dialogText());
		shadowOf(own).clickMenuItem(R.id.itemEditProfile);
		assertEquals("/android/edit_log_in?u=marla", nextStarted().getStringExtra("next_url"));
		// The test ends only after the main photo has been requested from the server; the request
		// log holds the path followed by a space.
		waitUntil(() -> server.requests.contains(photo + " "));
	}

	@Test
	public void aDeletedMemberAndAPrivateMainPhoto() throws Exception {
		home("marla");
		ProfileViewActivity quinn = profile("quinn");
		// quinn no longer exists: a dialog, the deleted-member username and no Ignore item.
		assertEquals("The member no longer exists.", dialogText());
		assertEquals("???????", text(quinn, R.id.textUsername));
		assertFalse(menu(quinn).contains("Ignore"));

		ProfileViewActivity kesia = profile("kesia");
		assertEquals("24 Female [away]", text(kesia, R.id.textAgeSex));
		assertEquals("1 photo (1 private)", text(kesia, R.id.textPhotoCount));
		// kesia's main photo is private, so no image URL is set, and tapping it explains that only
		// friends see it.
		assertNull(((NetworkImageView) kesia.findViewById(R.id.mainImage)).getImageURL());
		kesia.findViewById(R.id.mainImage).performClick();
		assertTrue(dialogText().startsWith("You must be friends with this member in order to see this photo."));
	}

	@Test
	public void aFavoriteIsAddedAndRemovedFromTheProfile() throws Exception {
		home("marla");
		ProfileViewActivity petra = profile("petra");
		shadowOf(petra).clickMenuItem(R.id.itemAddToFavorites);
		// The server answers with the slots left, 1 here, and the member goes into the local store
		// as 106.
		waitForDialog("This person has been added to your favorite list. You have 1 slot left in your list");
		assertTrue(database.isFavorite(106));
		assertTrue(menu(petra).contains("Remove from favorites"));
		petra.findViewById(R.id.btnFavorite).performClick();
		waitForDialog("This person has been removed from your favorite list.");
		assertFalse(database.isFavorite(106));

		storeLogIn(server, "ulla");
		// ulla's list is already full, so rowan (108) never reaches the store.
		ProfileViewActivity rowan = profile("rowan");
		rowan.findViewById(R.id.btnFavorite).performClick();
		waitForDialog("Your favorite list is full. You must remove old favorites before adding a new one.");
		assertFalse(database.isFavorite(108));
	}

	private static String[] row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return new String[] { String.valueOf(((TextView) row.findViewById(R.id.textListUsername)).getText()),
				String.valueOf(((TextView) row.findViewById(R.id.textListDescription)).getText()),
				row.findViewById(R.id.imageExtra).getVisibility() == View.VISIBLE ? "VIP" : "" };
	}

	@Test
	public void favoriteListShowsTheStoredListThenTheServersSorted() throws Exception {
		// tobin is stored with the last flag set and lenny with the sixth; offline, the stored
		// list shows lenny as Away! first and tobin with the VIP badge.
		database.insertFavorite(new UserListItem(102, "tobin", 21, "4a9e5b", false, false, false, true));
		database.insertFavorite(new UserListItem(105, "lenny", 51, "e0a030", false, true, false, false));
		HomeActivity home = home("marla");
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(home).clickMenuItem(R.id.itemFavoriteList);
		ListView stored = ((FavoriteListActivity) open(nextStarted())).getListView();
		assertArrayEquals(new String[] { "lenny", "Away!", "" }, row(stored, 0));
		assertArrayEquals(new String[] { "tobin", "", "VIP" }, row(stored, 1));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Back online, the server's four favorites replace the stored two, in the order tobin,
		// kesia, dorian, quinn, and lenny is no longer listed.
		shadowOf(home).clickMenuItem(R.id.itemFavoriteList);
		FavoriteListActivity favorites = (FavoriteListActivity) open(nextStarted());
		ListView list = favorites.getListView();
		waitUntil(() -> list.getCount() == 4);
		assertArrayEquals(new String[] { "tobin", "Online!", "VIP" }, row(list, 0));
		assertArrayEquals(new String[] { "kesia", "Away!", "" }, row(list, 1));
		assertArrayEquals(new String[] { "dorian", "", "" }, row(list, 2));
		assertArrayEquals(new String[] { "quinn", "[Deleted account]", "" }, row(list, 3));

		// Position 1 is kesia (103); from_page tells the conversation that it was opened from the
		// favorite list.
		shadowOf(list).performItemClick(1);
		Intent next = nextStarted();
		assertEquals(ImViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(103, next.getIntExtra("user_id", 0));
		assertEquals("favorite_list", next.getStringExtra("from_page"));
	}

	@Test
	public void theContextMenuRemovesTheFavoriteOfItsRowAndADeletedOneShowsNoVipBadge() throws Exception {
		// quinn (107) is seeded with the VIP flag, yet the deleted account's row shows no badge.
		database.insertFavorite(new UserListItem(107, "quinn", 0, "", false, false, false, true));
		HomeActivity home = home("marla");
		shadowOf(home).clickMenuItem(R.id.itemFavoriteList);
		FavoriteListActivity favorites = (FavoriteListActivity) open(nextStarted());
		ListView list = favorites.getListView();
		waitUntil(() -> list.getCount() == 4);
		assertArrayEquals(new String[] { "quinn", "[Deleted account]", "" }, row(list, 3));

		// The item reports position 2, dorian's row, as its menu info, which is what a long press
		// on that row would supply.
		MenuItem remove = new RoboMenuItem(R.id.itemRemoveFavorite) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(list.getChildAt(2), 2, 2);
			}
		};
		// After the removal dorian (104) leaves the store, the other three stay, and quinn moves
		// up to position 2.
		favorites.onContextItemSelected(remove);
		waitUntil(() -> list.getCount() == 3);
		assertFalse(database.isFavorite(104));
		assertTrue(database.isFavorite(102) && database.isFavorite(103) && database.isFavorite(107));
		assertEquals("kesia", row(list, 1)[0]);
		assertEquals("quinn", row(list, 2)[0]);

		assertTrue(menu(profile("dorian")).contains("Add to favorites"));
	}

	@Test
	public void friendsAreAddedAndRemovedAfterTheirConfirmations() throws Exception {
		home("marla");
		// Both profiles show dorian; the first one is used after the friendship is made, and the
		// server answers it with "already your friend".
		ProfileViewActivity before = profile("dorian");
		ProfileViewActivity dorian = profile("dorian");
		shadowOf(dorian).clickMenuItem(R.id.itemAddFriend);
		// dorian had sent marla a request, so Add friend asks to accept it.
		confirm("This member sent you a friend request. Would you like to accept it?");
		waitForDialog("This member is now your friend.");
		shadowOf(before).clickMenuItem(R.id.itemAddFriend);
		waitForDialog("This person is already your friend.");

		ProfileViewActivity petra = profile("petra");
		shadowOf(petra).clickMenuItem(R.id.itemAddFriend);
		// petra's invite is sent with 3 left; lenny's confirmation then shows 2 left, one invite
		// used.
		confirm("To prevent spams, we suggest you add someone as your favorite rather than your friend. You have 3 invites left");
		waitForDialog("The friend invite has been sent.");
		ProfileViewActivity lenny = profile("lenny");
		shadowOf(lenny).clickMenuItem(R.id.itemAddFriend);
		waitUntil(() -> dialogText() != null && dialogText().contains("You have 2 invites left"));

		// a removal the server refuses, as dorian has deleted his account, leaves him a friend
		server.member("dorian").put("deleted", "Y");
		shadowOf(dorian).clickMenuItem(R.id.itemRemoveFriend);
		confirm("Are you sure you want to unfriend this member?");
		// requestPending turning false with no dialog shows that the refused removal ended without
		// a message, and the menu still offers Remove friend.
		waitUntil(() -> !dorian.requestPending);
		assertNull(dialogText());
		server.member("dorian").put("deleted", "N");

		assertTrue(menu(dorian).contains("Remove friend"));
		shadowOf(dorian).clickMenuItem(R.id.itemRemoveFriend);
		confirm("Are you sure you want to unfriend this member?");
		waitForDialog("This member has been removed from your friend list.");
		assertTrue(menu(dorian).contains("Add friend"));
		assertTrue(menu(profile("dorian")).contains("Add friend"));
	}

	@Test
	public void anInviteNeedsInvitesLeftAndAVerifiedAddress() throws Exception {
		home("ulla");
		ProfileViewActivity rowan = profile("rowan");
		shadowOf(rowan).clickMenuItem(R.id.itemAddFriend);
		// ulla has no invites left, so the refusal comes without a confirmation.
		waitForDialog("You don't have invites left to send today.");

		storeLogIn(server, "rowan");
		ProfileViewActivity lenny = profile("lenny");
		shadowOf(lenny).clickMenuItem(R.id.itemAddFriend);
		// rowan is asked to confirm first, and only then is told that the address is unverified.
		confirm("To prevent spams");
		waitForDialog("You must verify your email address before doing this action.");
	}

	@Test
	public void ignoringDeletesTheThreadAndKeepsTheMemberAwayUntilUnignored() throws Exception {
		storeLogIn(server, "marla");
		storeThread(103, "kesia", "Hi Marla, I saw your photos of Lakeside.", "Is that the old pier?");
		ProfileViewActivity kesia = profile("kesia");
		shadowOf(kesia).clickMenuItem(R.id.itemIgnore);
		confirm("Are you sure you want to ignore this person?");
		waitForDialog("You have successfully ignored IMs and mails from this person.");
		// Ignoring deletes kesia's stored messages and her partner record on the device.
		assertTrue(database.getMessages(103).isEmpty());
		assertNull(database.getPartner(103));
		assertEquals("3", server.messages.send("marla", "kesia", "Hello?", false));

		// kesia's message is taken as sent, and neither Home's refresh nor a poll brings her back
		assertEquals("0", server.messages.send("kesia", "marla", "Are you ignoring me?", false));
		HomeActivity home = (HomeActivity) open(launcher());
		// Waiting for tobin's row means Home's refresh has landed before the poll, so both have
		// had the chance to bring kesia back.
		waitUntil(() -> home.items.stream().anyMatch(p -> "tobin".equals(p.getName())));
		poll();
		assertTrue(home.items.stream().noneMatch(p -> "kesia".equals(p.getName())));
		assertTrue(database.getMessages(103).isEmpty());
		assertNull(database.getPartner(103));

		assertTrue(menu(kesia).contains("Unignore"));
		kesia.findViewById(R.id.btnIgnore).performClick();
		waitForDialog("You have successfully unignored IMs and mails from this person.");
		// Unignore empties marla's ignores record on the server; only messages sent after it
		// arrive, not the one sent while ignored.
		assertEquals("", server.member("marla").get("ignores"));
		server.messages.send("kesia", "marla", "Friends again?", false);
		poll();
		List<String> texts = new ArrayList<>();
		for (Object message : database.getMessages(103))
			texts.add(((InstantMessage) message).message);
		assertTrue(texts.contains("Friends again?"));
		assertFalse(texts.contains("Are you ignoring me?"));
	}

	@Test
	public void aFriendCantBeIgnoredAndKeepsTheThread() throws Exception {
		storeLogIn(server, "marla");
		storeThread(102, "tobin", "Great, I'll bring the boat.");
		ProfileViewActivity tobin = profile("tobin");
		tobin.findViewById(R.id.btnIgnore).performClick();
		confirm("Are you sure you want to ignore this person?");
		// The server refuses because tobin is a friend, so the stored thread, the partner record
		// and the Ignore item all remain.
		waitForDialog("This person is your friend. You must remove someone from your friend list before you can ignore them.");
		assertFalse(database.getMessages(102).isEmpty());
		assertNotNull(database.getPartner(102));
		assertEquals("", server.member("marla").get("ignores"));
		assertTrue(menu(tobin).contains("Ignore"));
	}

	@Test
	public void searchByUsernameChecksTheFieldAndOpensTheConversation() throws Exception {
		HomeActivity home = home("marla");
		shadowOf(home).clickMenuItem(R.id.itemUsernameSearch);
		Activity search = open(nextStarted());
		EditText field = search.findViewById(R.id.editTextUsername);
		// An empty field is answered at once, with no wait, while "nobody" needs the server's
		// answer.
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("Please enter a username to search.", dialogText());
		field.setText("nobody");
		search.findViewById(R.id.btnSearch).performClick();
		waitForDialog("The username \"nobody\" is not found.");

		// Surrounding spaces and case are ignored: " Tobin " finds tobin (102), whose photo id 21
		// is passed on to the conversation.
		field.setText(" Tobin ");
		search.findViewById(R.id.btnSearch).performClick();
		waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent next = nextStarted();
		assertEquals(ImViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(102, next.getIntExtra("user_id", 0));
		assertEquals("tobin", next.getStringExtra("username"));
		assertEquals(21, next.getIntExtra("photo_id", 0));
	}

	@Test
	public void recentViewsShowTheViewedMembersAsAGridOrAList() throws Exception {
		HomeActivity home = home("marla");
		// Opening the two conversations records both as recent views; kesia, age 24 and viewed
		// last, takes cell 0 and tobin cell 1.
		open(conversation("tobin"));
		open(conversation("kesia"));
		shadowOf(home).clickMenuItem(R.id.itemRecentViews);
		RecentViewListGridActivity grid = (RecentViewListGridActivity) open(nextStarted());
		waitUntil(() -> grid.allUsers.size() == 2);
		GridView cells = grid.findViewById(R.id.gridView);
		assertEquals("24", text(cells.getAdapter().getView(0, null, cells), R.id.textAge));
		View tobin = cells.getAdapter().getView(1, null, cells).findViewById(R.id.mainImage);
		// Tapping the photo opens tobin's photos until Show conversation in the context menu
		// switches the tap to his conversation.
		tobin.performClick();
		Intent photos = nextStarted();
		assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(102, photos.getIntExtra("user_id", 0));
		grid.onContextItemSelected(new RoboMenuItem(R.id.itemShowConversation));
		tobin.performClick();
		assertEquals(ImViewActivity.class.getName(), nextStarted().getComponent().getClassName());

		app().getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE).edit().putString("list_display_mode", "L").commit();
		shadowOf(home).clickMenuItem(R.id.itemRecentViews);
		RecentViewListActivity list = (RecentViewListActivity) open(nextStarted());
		waitUntil(() -> list.getListView().getCount() == 2);
		// In list mode tobin's row reads age, sex initial and city, with no VIP badge.
		assertArrayEquals(new String[] { "tobin", "31 M Hillford", "" }, row(list.getListView(), 1));
		// Show photos if any switches the list's tap from the conversation to the photo screen.
		list.onContextItemSelected(new RoboMenuItem(R.id.itemShowPhotosIfAny));
		shadowOf(list.getListView()).performItemClick(1);
		assertEquals(PhotoViewActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private static String text(View view, int id) {
		// Reads a text from a view, here an adapter cell, rather than from an activity.
		return String.valueOf(((TextView) view.findViewById(id)).getText());
	}
}
