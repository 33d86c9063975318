/*
 * Walks through the member-facing web pages and the member lists they lead to, each test running
 * against a fresh local server. A page is read by fetching the URL that the shadow WebView last
 * loaded straight from the server. A link is followed by handing it to the page's WebViewClient.
 * The client's return value tells whether the app took the link for a screen or an outside viewer,
 * or left the WebView to load it. The list_display_mode preference, written with commit, chooses
 * between the list screen and the grid screen for groups and rooms. On those screens the tests
 * check paging through the load-more entry, the join item, the offline message and the mark-member
 * form.
 */
package com.galsanor.android;

import static com.galsanor.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.galsanor.android.common.PhotoGridAdapter;
import com.galsanor.android.common.UserItem;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ChatServer;

/** J19, J25 and J26: marking a member, the member lists of groups and rooms, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebAndGroupsTest {
	ChatServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The page that the WebView screen loaded, as its HTML. */
	private static String html(Activity page) throws Exception {
		// Robolectric's WebView records the URL without fetching it. So the page is fetched here
		// by that URL and read whole as one token.
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return body.useDelimiter("\\A").next();
		}
	}

	/** The page's links, each made whole against the page's address as the WebView does. */
	private static List<String> links(Activity page) throws Exception {
		// Relative hrefs resolve against this address. For example, /mobile/whos_online?room_id=1
		// becomes the server URL followed by that path.
		URL base = new URL(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		List<String> links = new ArrayList<>();
		// Only double-quoted href values are matched, in page order, so an index always picks the
		// same link.
		Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(html(page));
		while (href.find())
			links.add(new URL(base, href.group(1)).toString());
		return links;
	}

	/** Hands the url to the page's WebView client as a tap does; true when the app took it. */
	private static boolean tap(Activity page, String url) {
		WebView webView = (WebView) page.findViewById(R.id.webview);
		// True means the app handled the link itself, by opening a screen or an outside viewer.
		// False leaves loading to the WebView.
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	/** Home, logged in as the member. */
	private Activity home(String username) throws Exception {
		storeLogIn(server, username);
		return open(new Intent(app(), HomeActivity.class));
	}

	/** The WebView screen that Home's menu item opens. */
	private static Activity page(Activity home, int itemId) throws Exception {
		// The menu item must open the WebView screen; the intent it started is then opened as that
		// screen.
		shadowOf(home).clickMenuItem(itemId);
		Intent next = nextStarted();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		return open(next);
	}

	/** The member list screen that the page's link number index opens. */
	private Activity memberList(Activity page, int index, Class<?> expected) throws Exception {
		// The app must take the tap and start the expected screen. Whether that is the list or the
		// grid depends on the display mode setting.
		assertTrue(tap(page, links(page).get(index)));
		Intent next = nextStarted();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return open(next);
	}

	private static boolean joinOffered(Activity list) {
		// Runs create and then prepare, as the framework does before showing the menu, so the join
		// item's visibility reflects the list's current state.
		Menu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		list.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.itemJoinGroup).isVisible();
	}

	private static void setting(String key, String value) {
		// commit writes at once, so the next screen to open reads the new value.
		app().getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	@Test
	public void webPagesLoadAndSendTheirLinksToScreensOrOutside() throws Exception {
		Activity home = home("marla");
		// The Chat Rooms page carries the ad row, and its first link is room 1's who's-online
		// page.
		Activity rooms = page(home, R.id.itemChatRooms);
		assertTrue(html(rooms).contains("<h1>Chat Rooms</h1>"));
		assertNotNull(rooms.findViewById(R.id.adView));
		List<String> links = links(rooms);
		assertEquals(server.url() + "/mobile/whos_online?room_id=1", links.get(0));
		// With no display mode stored, the room link opens the grid screen, carrying the room's id
		// and its room_type.
		Intent room = memberList(rooms, 0, GroupChatterListGridActivity.class).getIntent();
		assertEquals(1, room.getIntExtra("room_id", -1));
		assertEquals("Y", room.getStringExtra("room_type"));

		// Link 2 returns to Home with the screens above it cleared, rather than stacking another
		// Home.
		assertTrue(tap(rooms, links.get(2)));
		Intent toHome = nextStarted();
		assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
		assertTrue((toHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Link 3 leaves the app and opens in an outside viewer through ACTION_VIEW.
		assertTrue(tap(rooms, links.get(3)));
		Intent outside = nextStarted();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://www.example.com/help", outside.getDataString());
		// A page on the app's own server, such as the FAQs, is not taken by the app, so the
		// WebView loads it itself.
		assertFalse(tap(rooms, server.url() + "/android/faqs"));

		// Members by categories, Edit profile and FAQs each load a page that has a heading.
		for (int item : new int[] { R.id.itemMembersByCategories, R.id.itemEditProfile, R.id.itemFaqs })
			assertTrue(html(page(home, item)).contains("</h1>"));

		// a page asked with no username offers to log in; a page that hides its menu has none
		Activity logInPage = open(new Intent(app(), WebViewActivity.class).putExtra("next_url", "/android/group_list").putExtra("hide_menu", true));
		// The first link of that page leads to Log in.
		assertTrue(tap(logInPage, links(logInPage).get(0)));
		assertEquals(LogInActivity.class.getName(), nextStarted().getComponent().getClassName());
		Menu menu = new RoboMenu(logInPage);
		logInPage.onCreateOptionsMenu(menu);
		assertEquals(0, menu.size());
	}

	@Test
	public void groupMembersLoadMoreJoinAndOpenByTheThumbAction() throws Exception {
		setting("list_display_mode", "L");
		// List mode is stored first, so the group link opens the list screen for group 1.
		Activity groups = page(home("marla"), R.id.itemMembersByCategories);
		GroupChatterListActivity list = (GroupChatterListActivity) memberList(groups, 0, GroupChatterListActivity.class);
		assertEquals(1, list.getIntent().getIntExtra("group_id", -1));
		ListView rows = list.getListView();
		// The first page arrives asynchronously as five rows.
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
		assertTrue(describe(list).contains("Hiking and Trails"));
		assertTrue(describe(list).contains("tobin"));

		// the fifth row loads the next page, the last one
		shadowOf(rows).performItemClick(4);
		// The count stays at five. Once the load-more entry is gone, ulla from the last page ends
		// the list, which is what the non-null last entry waits for.
		waitUntil(() -> rows.getAdapter().getCount() == 5 && list.chatters.getLast() != null);
		assertEquals("ulla", ((UserItem) list.chatters.getLast()).getName());

		// marla is outside the group, so Join is offered; after joining, it is no longer offered.
		assertTrue(joinOffered(list));
		shadowOf(list).clickMenuItem(R.id.itemJoinGroup);
		waitUntil(() -> "You have joined the group.".equals(dialogText()));
		assertFalse(joinOffered(list));

		// tobin has a public photo: his photos open, then, by the context menu, his conversation
		shadowOf(rows).performItemClick(0);
		Intent photos = nextStarted();
		assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(102, photos.getIntExtra("user_id", -1));
		// Choosing Show conversation from the context menu changes what a row tap opens, so the
		// next tap on tobin opens his conversation.
		list.onContextItemSelected(new RoboMenuItem(R.id.itemShowConversation));
		shadowOf(rows).performItemClick(0);
		Intent conversation = nextStarted();
		assertEquals(ImViewActivity.class.getName(), conversation.getComponent().getClassName());
		assertEquals("tobin", conversation.getStringExtra("username"));
	}

	@Test
	public void markingAMemberPostsTheReasonAndThanks() throws Exception {
		// tobin's profile, from the conversation's header, then its "Mark member"
		conversation(server, "marla", "tobin").findViewById(R.id.textTitleUsername).performClick();
		ProfileViewActivity profile = (ProfileViewActivity) open(nextStarted());
		// The menu is used only after the profile has loaded.
		waitUntil(() -> profile.loaded);
		shadowOf(profile).clickMenuItem(R.id.itemMarkMember);
		Intent mark = nextStarted();
		// Mark member opens the form page with the member's name in its query.
		assertEquals("/android/mark_member?reported_username=tobin", mark.getStringExtra("next_url"));
		Activity page = open(mark);
		String form = html(page);
		assertTrue(form.contains("action=\"/android/mark_member_submit\""));
		assertTrue(form.contains("name=\"reported_username\" value=\"tobin\""));
		assertTrue(form.contains("name=\"reason\" value=\"Spam\""));
		// The submit URL is taken by the app, not the WebView. The app sends the form's request
		// and then shows the thanks.
		assertTrue(tap(page, server.url() + "/android/mark_member_submit?reported_username=tobin&reason=Spam"));
		waitUntil(() -> dialogText() != null);
		assertTrue(dialogText().startsWith("Thank you for marking this member."));
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/android/mark_member_submit") && r.endsWith("reported_username=tobin&reason=Spam")));
		// Pressing OK on the thanks closes the form page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void offlinePagesAndJoiningShowTheOfflineMessage() throws Exception {
		storeLogIn(server, "marla");
		setting("list_display_mode", "L");
		Activity list = open(new Intent(app(), GroupChatterListActivity.class).putExtra("group_id", 1));
		// Waiting until Join is offered ensures the group has loaded before the network goes away.
		waitUntil(() -> joinOffered(list));
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Joining while offline shows the message, and no group_join request is sent.
		shadowOf(list).clickMenuItem(R.id.itemJoinGroup);
		assertTrue(dialogText().startsWith("This function is unavailable because you are offline."));

		// A page opened while offline shows the message and never loads its URL.
		Activity page = open(new Intent(app(), WebViewActivity.class).putExtra("next_url", "/android/group_list"));
		assertTrue(dialogText().startsWith("This function is unavailable because you are offline."));
		assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/android/group_join")));
	}

	@Test
	public void theSettingChoosesListOrGridAndTheGridLoadsMore() throws Exception {
		Activity home = home("marla");
		Activity groups = page(home, R.id.itemMembersByCategories);
		GroupChatterListGridActivity grid = (GroupChatterListGridActivity) memberList(groups, 0, GroupChatterListGridActivity.class);
		// The grid holds the load-more sentinel once the first page is in.
		waitUntil(() -> grid.allUsers.contains(PhotoGridAdapter.loadMoreSentinel));
		GridView cells = (GridView) grid.findViewById(R.id.gridView);
		// The list's length is a whole number of grid rows, and the sentinel sits at index 4,
		// after the four members.
		assertEquals(0, grid.allUsers.size() % grid.columnCount);
		int sentinel = grid.allUsers.indexOf(PhotoGridAdapter.loadMoreSentinel);
		assertEquals(4, sentinel);
		// Clicking the load-more image in the sentinel's cell fetches the next page.
		cells.getAdapter().getView(sentinel, null, cells).findViewById(R.id.imageLoadMore).performClick();
		waitUntil(() -> !grid.allUsers.contains(PhotoGridAdapter.loadMoreSentinel));
		// The sentinel is replaced in place by ulla, and the length is again a whole number of
		// rows.
		assertEquals("ulla", ((UserItem) grid.allUsers.get(4)).getName());
		assertEquals(0, grid.allUsers.size() % grid.columnCount);

		// With list mode stored, both the group link and the room link open the list screen
		// instead of the grid.
		setting("list_display_mode", "L");
		memberList(groups, 0, GroupChatterListActivity.class);
		memberList(page(home, R.id.itemChatRooms), 0, GroupChatterListActivity.class);
	}

	@Test
	public void joinIsOfferedOnlyOutsideTheGroupAndAnEmptyGroupSaysSo() throws Exception {
		setting("list_display_mode", "L");
		// dorian already belongs to the first group, so Join is not offered there.
		Activity home = home("dorian");
		Activity groups = page(home, R.id.itemMembersByCategories);
		Activity member = memberList(groups, 0, GroupChatterListActivity.class);
		waitUntil(() -> ((ListView) member.findViewById(android.R.id.list)).getAdapter() != null);
		assertFalse(joinOffered(member));
		// The third group has no members, and its list says so in a dialog.
		memberList(groups, 2, GroupChatterListActivity.class);
		waitUntil(() -> "There are no members in this group.".equals(dialogText()));

		// The room's list does not offer Join either.
		Activity room = memberList(page(home, R.id.itemChatRooms), 1, GroupChatterListActivity.class);
		waitUntil(() -> ((ListView) room.findViewById(android.R.id.list)).getAdapter() != null);
		assertFalse(joinOffered(room));
	}
}
