/*
 * Drives the conversation, history and shout screens under Robolectric against a ChatServer that
 * is started before each test and stopped after it. Helpers imported from Screens (storeLogIn,
 * open, waitUntil, nextStarted, dialogText, idle) open activities and wait on their answers. The
 * tests act through Enter key presses, menu item clicks and dialog buttons. They then check
 * toasts, dialog texts, the next started intent, the rows built by list adapters, and what the
 * server or the local ChatDatabase holds afterwards.
 */
package com.galsanor.android;

import static com.galsanor.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.InstantMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ChatServer;
import standin.Messages;

/** J11 to J13: a conversation, its history and a shout. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
	ChatServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test keeps changes such as spent points, sent messages and read
		// marks from reaching the next test.
		server = startServer();
	}

	@After
	public void tearDown() {
		// Stopped after each test so that the next setUp can start its own server.
		server.stop();
	}

	/** The member's conversation with a partner not on their Home, opened as a profile's "message" opens it. */
	private static ImViewActivity conversationWith(ChatServer server, String member, int partnerId, String partner) throws Exception {
		// The member's log-in is stored before the screen is opened, so the screen starts as that
		// member.
		storeLogIn(server, member);
		// The partner id must be the server's id for that name; elsewhere in this class tobin is
		// 102, marla 101 and rowan 108.
		return (ImViewActivity) open(new Intent(app(), ImViewActivity.class).putExtra("user_id", partnerId).putExtra("username", partner));
	}

	/** Types the text into the field and sends it with Enter; waits for the server's answer. */
	private static void type(EditText field, String text) throws Exception {
		field.setText(text);
		// Only the key-down of Enter is dispatched; the screen is expected to send on that event
		// alone.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Returns once the field is enabled again; the assertions that follow rely on that
		// happening only after the answer to the send has been handled.
		waitUntil(field::isEnabled);
	}

	/** The texts of the conversation's rows. */
	private static List<String> texts(ListView list) {
		List<String> texts = new ArrayList<>();
		// getView is given no recycled row, so every index gets a freshly built row whose
		// textMessage is read.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textMessage)).getText().toString());
		return texts;
	}

	/** Taps the menu item and waits for the dialog it opens. */
	private static String dialogAfter(Activity activity, int itemId) throws Exception {
		// An earlier dialog is dismissed first; otherwise the wait below could return at once with
		// that dialog's text instead of the new one's.
		if (ShadowAlertDialog.getLatestAlertDialog() != null)
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(activity).clickMenuItem(itemId);
		waitUntil(() -> dialogText() != null);
		return dialogText();
	}

	private static void pressYes() {
		// In the confirm dialogs the positive button is Yes; idle lets the main looper run
		// whatever the click posted, such as starting the next screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void aMessageTypedInTheConversationIsSent() throws Exception {
		ImViewActivity conversation = conversation(server, "marla", "tobin");
		waitUntil(() -> conversation.getListView().getCount() == 3);
		// Text of spaces only must not reach the server: no recorded request carries a message
		// field.
		type(conversation.messageInput, "   ");
		assertTrue(server.requests.stream().noneMatch(r -> r.contains("message=")));

		type(conversation.messageInput, "On my way");
		assertEquals("Message sent!", ShadowToast.getTextOfLatestToast());
		assertEquals("", conversation.messageInput.getText().toString());
		// The three seeded messages stay in order and the sent one is appended as the fourth row.
		assertEquals(List.of("Morning! Are you coming to the lake on Saturday?", "Yes, if the weather holds.", "Great, I'll bring the boat.", "On my way"),
				texts(conversation.getListView()));
		// Index 3 is the fourth entry of the server's thread, the message just sent.
		Messages.Message sent = server.messages.thread("marla", "tobin").get(3);
		assertEquals("marla: On my way", sent.from + ": " + sent.text);
	}

	@Test
	public void theHeaderAndTheMenuOpenTheirScreensByRelationship() throws Exception {
		ImViewActivity conversation = conversation(server, "marla", "tobin");
		// the first poll asks whether tobin has a profile: he has, so the menu offers the full one
		waitUntil(() -> conversation.relationship == 1);
		// A fresh menu prepared directly shows which items relationship 1 leaves visible.
		Menu menu = new RoboMenu(conversation);
		conversation.onPrepareOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.itemViewPhotos));
		assertNotNull(menu.findItem(R.id.itemViewFullProfile));
		assertNull(menu.findItem(R.id.itemViewMiniProfile));
		assertNull(menu.findItem(R.id.itemViewProfile));

		// The username in the title opens the profile marked as coming from the conversation; the
		// header opens the photos.
		conversation.findViewById(R.id.textTitleUsername).performClick();
		Intent profile = nextStarted();
		assertEquals(ProfileViewActivity.class.getName(), profile.getComponent().getClassName());
		assertTrue(profile.getBooleanExtra("from_im_view", false));
		conversation.findViewById(R.id.header).performClick();
		assertEquals(PhotoViewActivity.class.getName(), nextStarted().getComponent().getClassName());
		Object[][] items = { { R.id.itemHome, HomeActivity.class }, { R.id.itemViewPhotos, PhotoViewActivity.class },
				{ R.id.itemViewFullProfile, ProfileViewActivity.class }, { R.id.itemHistory, ImHistoryListActivity.class },
				{ R.id.itemShout, ImShoutActivity.class } };
		for (Object[] item : items) {
			shadowOf(conversation).clickMenuItem((Integer) item[0]);
			Intent next = nextStarted();
			assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
			// Every item carries the partner's id, 102, except Home, which is exempt from the
			// check.
			assertTrue(next.getIntExtra("user_id", 0) == 102 || item[1] == HomeActivity.class);
		}

		// kesia has no profile and only a private photo: the mini profile, and no photos
		ImViewActivity other = conversation(server, "marla", "kesia");
		// Relationship 2 swaps the photos and full profile items for the mini profile.
		waitUntil(() -> other.relationship == 2);
		menu = new RoboMenu(other);
		other.onPrepareOptionsMenu(menu);
		assertNull(menu.findItem(R.id.itemViewPhotos));
		assertNotNull(menu.findItem(R.id.itemViewMiniProfile));
		assertNull(menu.findItem(R.id.itemViewFullProfile));
	}

	@Test
	public void eachAnswerCodeGivesItsOutcome() throws Exception {
		// Each row is sender, partner id, partner name and a piece of the expected dialog text;
		// none of these sends may be stored.
		Object[][] cases = { { "marla", 107, "quinn", "Warning: this user no longer exists." },
				{ "tobin", 104, "dorian", "You cannot send messages to this member because you ignored them." },
				{ "marla", 106, "petra", "This member's IM is turned off." },
				{ "marla", 105, "lenny", "chat with someone older than 18" },
				{ "lenny", 101, "marla", "chat with someone around your age" },
				{ "ulla", 102, "tobin", "The message was blocked because you have already sent messages over your limit." } };
		for (Object[] sending : cases) {
			ImViewActivity conversation = conversationWith(server, (String) sending[0], (Integer) sending[1], (String) sending[2]);
			type(conversation.messageInput, "Hello");
			// The partner's name and the actual text go into the failure message so that the
			// failing case can be told apart.
			assertTrue(sending[2] + ": " + dialogText(), dialogText().contains((String) sending[3]));
			assertTrue(server.messages.thread((String) sending[0], (String) sending[2]).stream().noneMatch(m -> m.text.equals("Hello")));
		}
		// Only the last case, ulla's over-limit send, is answered with Yes, which is expected to
		// lead to the support page named in next_url.
		pressYes();
		assertEquals("/android/support_ims_over_limit", nextStarted().getStringExtra("next_url"));

		ImViewActivity unverified = conversationWith(server, "rowan", 101, "marla");
		// For rowan no dialog is checked: the send is expected to lead straight to the intent for
		// the email verification page.
		type(unverified.messageInput, "Hello");
		assertEquals("/android/verify_email_start", nextStarted().getStringExtra("next_url"));

		// the first message of a conversation (4) is sent as any other
		ImViewActivity first = conversationWith(server, "marla", 108, "rowan");
		type(first.messageInput, "Hello");
		assertEquals("Message sent!", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Hello"), texts(first.getListView()));
	}

	@Test
	public void refreshAndStatusTellWhatTheServerKnows() throws Exception {
		ImViewActivity conversation = conversation(server, "marla", "tobin");
		waitUntil(() -> conversation.getListView().getCount() == 3);
		shadowOf(conversation).clickMenuItem(R.id.itemRefresh);
		assertEquals("Refreshed!", ShadowToast.getTextOfLatestToast());

		// Both status texts come from the server's seeded thread: tobin's last message is 45
		// minutes old, marla's is 4 hours old and already read.
		assertEquals("The last message from tobin was sent to you 45 minutes ago.", dialogAfter(conversation, R.id.itemReceivedStatus));
		assertEquals("Your last message was sent 4 hours ago. It has been read.", dialogAfter(conversation, R.id.itemSentStatus));
		type(conversation.messageInput, "On my way");
		assertEquals("Your last message was sent just now. It has not yet been read.", dialogAfter(conversation, R.id.itemSentStatus));
		// The server marks marla's message as read without the screen being refreshed, so asking
		// again must show the new state.
		server.messages.read("tobin", "marla");
		assertEquals("Your last message was sent just now. It has been read.", dialogAfter(conversation, R.id.itemSentStatus));

		// The server now has a message from tobin that the screen has not loaded, so the received
		// status reports the list as out of date.
		server.messages.send("tobin", "marla", "Great!", false);
		assertEquals("Your message list is out of date. Please wait a moment and refresh to view your message status",
				dialogAfter(conversation, R.id.itemReceivedStatus));

		ImViewActivity first = conversationWith(server, "marla", 108, "rowan");
		type(first.messageInput, "Hello");
		// rowan has never written to marla, so there is nothing to report.
		assertEquals("No records found.", dialogAfter(first, R.id.itemReceivedStatus));
	}

	@Test
	public void historyListsTheDaysShowsADayAndIsDeleted() throws Exception {
		ImViewActivity conversation = conversation(server, "marla", "tobin");
		waitUntil(() -> conversation.getListView().getCount() == 3);
		shadowOf(conversation).clickMenuItem(R.id.itemHistory);
		ImHistoryListActivity days = (ImHistoryListActivity) open(nextStarted());
		ListView list = days.getListView();
		// All three seeded messages fall on today, so the list has a single day row with a count
		// of 3.
		assertEquals(1, list.getCount());
		View today = list.getAdapter().getView(0, null, list);
		// The expected date is formatted as "MMM d, yyyy" in the default locale.
		assertEquals(new SimpleDateFormat("MMM d, yyyy").format(new Date()), ((TextView) today.findViewById(R.id.textDate)).getText().toString());
		assertEquals("3", ((TextView) today.findViewById(R.id.textCount)).getText().toString());

		shadowOf(list).performItemClick(0);
		ImHistoryActivity day = (ImHistoryActivity) open(nextStarted());
		assertEquals(3, day.getListView().getCount());

		// Deleting asks first; Yes goes Home and leaves no stored messages for partner 102.
		shadowOf(days).clickMenuItem(R.id.itemDeleteHistory);
		assertEquals("Are you sure you would like to delete all message history with this member?", dialogText());
		pressYes();
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(new ChatDatabase(app()).getMessages(102).isEmpty());

		ImViewActivity empty = conversationWith(server, "marla", 108, "rowan");
		shadowOf(empty).clickMenuItem(R.id.itemHistory);
		// With no history, the item shows this notice instead of opening the list.
		assertEquals("Your message history list is empty.", dialogText());
	}

	@Test
	public void historyFilesAMessageUnderTheDeviceDayUnlessItIsTwoDaysAway() throws Exception {
		storeLogIn(server, "marla");
		// hour is 3,600,000 ms; messages are dated 72, 72, 47 and 0 hours before now.
		long now = System.currentTimeMillis(), hour = 60 * 60 * 1000L;
		List<InstantMessage> messages = new ArrayList<>();
		for (long ago : new long[] { 72 * hour, 72 * hour, 47 * hour, 0 })
			messages.add(new InstantMessage(0, 102, "sent " + ago / hour + " hours ago", null, false, new Date(now - ago)));
		Date today = new Date();
		new ChatDatabase(app()).savePartnerWithMessages(new ImPartner(102, "tobin", 21, "4a9e5b", false, false, 1010, today, today, today, today),
				new ArrayList<>(messages), 1000);

		ImHistoryListActivity days = (ImHistoryListActivity) open(new Intent(app(), ImHistoryListActivity.class).putExtra("user_id", 102));
		ListView list = days.getListView();
		// The expected rows: the two 72-hour messages share the first row, dated now minus 72
		// hours, and the 47-hour and newest messages share the second, in that order.
		assertEquals(2, list.getCount());
		SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");
		assertEquals(format.format(new Date(now - 72 * hour)), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textDate)).getText().toString());
		shadowOf(list).performItemClick(1);
		ImHistoryActivity day = (ImHistoryActivity) open(nextStarted());
		assertEquals(List.of("sent 47 hours ago", "sent 0 hours ago"), texts(day.getListView()));
	}

	@Test
	public void aShoutTakesPointsAndReachesTheConversation() throws Exception {
		ImViewActivity conversation = conversation(server, "marla", "tobin");
		waitUntil(() -> conversation.getListView().getCount() == 3);
		shadowOf(conversation).clickMenuItem(R.id.itemShout);
		ImShoutActivity shout = (ImShoutActivity) open(nextStarted());
		TextView points = shout.findViewById(R.id.textPowerPoints);
		// Waiting for the points to read 30 ensures the screen has its answer; with 30 points no
		// warning dialog is shown.
		waitUntil(() -> "30".equals(points.getText().toString()));
		assertNull(dialogText());
		((EditText) shout.findViewById(R.id.editTextMessage)).setText("SEE YOU SATURDAY");
		shout.findViewById(R.id.editTextMessage).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitUntil(shout::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(shout).getResultCode());
		// The shout leaves the screen with RESULT_OK, takes marla from 30 to 20 points, and is
		// stored with its shout flag set.
		assertEquals("20", server.member("marla").get("points"));
		Messages.Message sent = server.messages.thread("marla", "tobin").get(3);
		assertTrue(sent.shout);

		// Opening with user_id alone must still show the shout as the fourth row.
		ImViewActivity again = (ImViewActivity) open(new Intent(app(), ImViewActivity.class).putExtra("user_id", 102));
		ListView list = again.getListView();
		TextView last = list.getAdapter().getView(3, null, list).findViewById(R.id.textMessage);
		assertEquals("SEE YOU SATURDAY", last.getText().toString());
		// Dividing the pixel size by scaledDensity gives the size in sp, expected to be 40 within
		// 0.1.
		assertEquals(40f, last.getTextSize() / last.getResources().getDisplayMetrics().scaledDensity, 0.1f);
	}

	@Test
	public void aShoutNeedsPointsAndARegularMessageAllowed() throws Exception {
		storeLogIn(server, "tobin");
		ImShoutActivity poor = (ImShoutActivity) open(new Intent(app(), ImShoutActivity.class).putExtra("user_id", 101).putExtra("username", "marla"));
		// tobin lacks the points, so a dialog appears as soon as the screen opens, and typing
		// anyway brings a second one.
		waitUntil(() -> dialogText() != null);
		assertEquals("You do not have enough power points. This feature is only available to members who know what power points are.", dialogText());
		type((EditText) poor.findViewById(R.id.editTextMessage), "HELLO");
		waitUntil(() -> "You do not have enough power points anymore.".equals(dialogText()));

		storeLogIn(server, "marla");
		ImShoutActivity blocked = (ImShoutActivity) open(new Intent(app(), ImShoutActivity.class).putExtra("user_id", 106).putExtra("username", "petra"));
		type((EditText) blocked.findViewById(R.id.editTextMessage), "HELLO");
		// petra's IM is off, so the shout fails, and marla's points stay at 30: a refused shout
		// costs nothing.
		waitUntil(() -> dialogText() != null && dialogText().startsWith("You failed to shout."));
		assertEquals("30", server.member("marla").get("points"));
	}
}
