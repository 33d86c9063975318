/*
 * Robolectric tests that drive the photo viewer, the report page and the upload preview against a
 * local ChatServer, whose URL Screens.startServer installs as the app's API and photo base. Each
 * test opens screens through the Screens helpers, runs the main looper until a dialog or view
 * state appears, and then checks both what the screen shows and what the server stored in
 * server.photos. The private helpers wrap the repeated steps: opening a viewer, turning pages,
 * confirming a question dialog, and picking and uploading an image.
 */
package com.galsanor.android;

import static com.galsanor.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ChatServer;

/** J22 to J24: the photo viewer, reporting a photo, uploading a photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
	/**
	 * Set by setUp before every test and stopped by tearDown. The photo helper and the assertions
	 * read its photos store directly.
	 */
	ChatServer server;

	@Before
	public void setUp() throws Exception {
		// startServer also points AppConstants at this server, so every request the app makes
		// during the test reaches it.
		server = startServer();
	}

	@After
	public void tearDown() {
		// JUnit runs @After even when the test fails, so the server is stopped either way.
		server.stop();
	}

	/** The partner's photos, opened from the conversation's header. */
	private PhotoViewActivity partnersPhotos(String member, String partner) throws Exception {
		// Tapping the conversation header is what starts the viewer. nextStarted pops that intent
		// from the application's queue of started activities.
		conversation(server, member, partner).findViewById(R.id.header).performClick();
		return viewer(nextStarted());
	}

	/** Marla's own photos, opened as "My profile" opens them. */
	private PhotoViewActivity ownPhotos() throws Exception {
		storeLogIn(server, "marla");
		// 101 is the user id that appears in Marla's photo URLs, as checked in the upload test.
		return viewer(new Intent(app(), PhotoViewActivity.class).putExtra("user_id", 101));
	}

	private static PhotoViewActivity viewer(Intent intent) throws Exception {
		// a dialog left from before is not the viewer's answer
		if (ShadowAlertDialog.getLatestAlertDialog() != null)
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		PhotoViewActivity viewer = (PhotoViewActivity) open(intent);
		// Returns on either outcome: the fullscreen controller once photos are shown, or a dialog
		// such as the no-photos message. waitUntil fails the test after 400 rounds of 25 ms.
		waitUntil(() -> viewer.fullscreenController != null || dialogText() != null);
		return viewer;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Passing false skips the smooth scroll, and idle runs the posted work, so the page counter is
	 * updated before the caller reads it.
	 */
	private static void page(Activity viewer, int page) {
		((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(page, false);
		idle();
	}

	/**
	 * Controls count as hidden only when the window is fullscreen and the controls bar is also
	 * moved down out of view; either one alone counts as shown.
	 */
	private static boolean controlsHidden(Activity viewer) {
		return (viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
				&& viewer.findViewById(R.id.fullscreen_content_controls).getTranslationY() > 0;
	}

	/**
	 * idleFor advances the looper's clock and runs the delayed hide callbacks that fall due,
	 * without any real waiting.
	 */
	private static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps the button, says Yes to its question, and waits for the answer's message. */
	private static String confirm(Activity viewer, int button, String question) throws Exception {
		viewer.findViewById(button).performClick();
		assertEquals(question, dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> dialogText() != null && !question.equals(dialogText()));
		return dialogText();
	}

	/**
	 * Presses Yes or OK on the latest alert, then idle lets its listener run, for example
	 * finishing the activity.
	 */
	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Returns raw bytes, and callers decode them as UTF-8. Inside this class this method is used
	 * instead of the statically imported Screens.fetch.
	 */
	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * Index 0 is the first photo in the server's list for that member. Each photo is a map of
	 * field to string, such as "private" to "Y" or "N".
	 */
	private Map<String, String> photo(String username, int index) {
		return server.photos.of(username).get(index);
	}

	@Test
	public void partnersPhotosFromTheConversationPageAndTheirControlsHideAndComeBack() throws Exception {
		PhotoViewActivity viewer = partnersPhotos("marla", "tobin");
		assertEquals("1/2", text(viewer, R.id.textPhotoCount));
		NetworkImageView image = (NetworkImageView) viewer.findViewById(R.id.imgDisplay);
		assertEquals(server.url() + "/photos/full/102_21_4a9e5b.jpg", image.getImageURL());
		page(viewer, 1);
		assertEquals("2/2", text(viewer, R.id.textPhotoCount));

		later(100);
		assertTrue(controlsHidden(viewer));
		image.performClick();
		later(1000);
		assertFalse(controlsHidden(viewer));
		later(8000);
		// a touch on a control keeps them ten seconds more
		viewer.findViewById(R.id.btnClose).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The tap was 9 seconds before the touch and the controls are still shown 9 seconds after
		// the touch. So the hide delay is counted from the touch, and it ends before 10.5 seconds.
		later(9000);
		assertFalse(controlsHidden(viewer));
		later(1500);
		assertTrue(controlsHidden(viewer));

		viewer.findViewById(R.id.btnViewProfile).performClick();
		assertTrue(viewer.isFinishing());
		Intent profile = nextStarted();
		assertEquals(ProfileViewActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(102, profile.getIntExtra("user_id", 0));
		assertTrue(profile.getBooleanExtra("from_im_view", false));
		// Message returns to the conversation it was opened from
		PhotoViewActivity again = viewer(new Intent(app(), PhotoViewActivity.class).putExtra("user_id", 102).putExtra("from_im_view", true));
		again.findViewById(R.id.btnViewConversation).performClick();
		assertTrue(again.isFinishing());
		// No new activity is started: finishing alone takes the member back to the conversation.
		assertNull(nextStarted());
	}

	@Test
	public void aReportedPhotoIsSentFromItsPageAndAnsweredWithADialog() throws Exception {
		PhotoViewActivity viewer = partnersPhotos("marla", "tobin");
		page(viewer, 1);
		viewer.findViewById(R.id.btnReportPhoto).performClick();
		// The report button starts the report screen, which loads its form into a WebView from the
		// server.
		Activity report = open(nextStarted());
		WebView webView = (WebView) report.findViewById(R.id.webview);
		String html = new String(fetch(shadowOf(webView).getLastLoadedUrl()), StandardCharsets.UTF_8);
		// Page two's thumbnail, 102_22_..., is the photo whose id, 22, the stored report must
		// carry.
		assertTrue(html.contains("<img src=\"" + server.url() + "/photos/thumb/102_22_5b4a9e.jpg\">"));

		// the form as the WebView submits it, with the reason the member typed
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
		assertTrue(action.find());
		StringBuilder query = new StringBuilder();
		// Collects every named field with a value in the form, so the query matches what the
		// WebView would send before the reason is appended.
		Matcher field = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
		while (field.find())
			query.append(field.group(1)).append('=').append(URLEncoder.encode(field.group(2), "UTF-8")).append('&');
		String submit = server.url() + action.group(1) + "?" + query + "reason=";

		// True means the app handles the submit URL itself instead of letting the WebView load it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, submit));
		waitUntil(() -> dialogText() != null);
		assertEquals("Your report could not be sent. Please try again later.", dialogText());
		// An empty reason is refused without storing a report.
		assertTrue(server.photos.reports.isEmpty());

		// The reason contains an ampersand, so the check below also shows it was decoded as one
		// value and not split.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, submit + URLEncoder.encode("Not his photo & not his boat", "UTF-8"));
		waitUntil(() -> "Thank you. Your report has been sent.".equals(dialogText()));
		assertEquals("{reporter=marla, reported_username=tobin, photo_id=22, reason=Not his photo & not his boat}", server.photos.reports.get(0).toString());
		ok();
		assertTrue(report.isFinishing());
	}

	@Test
	public void ownPhotosButtonsFollowThePageAndThePrivacyToggles() throws Exception {
		PhotoViewActivity viewer = ownPhotos();
		// The report button exists only in the viewer for someone else's photos.
		assertNull(viewer.findViewById(R.id.btnReportPhoto));
		Button primary = (Button) viewer.findViewById(R.id.btnMakePrimary);
		// the first photo is the main one already; the second is private while another is public
		assertEquals("1/2", text(viewer, R.id.textPhotoCount));
		assertFalse(primary.isEnabled());
		assertEquals("Make private", text(viewer, R.id.btnMakePublicPrivate));
		page(viewer, 1);
		assertEquals("2/2", text(viewer, R.id.textPhotoCount));
		assertFalse(primary.isEnabled());
		assertEquals("Make public", text(viewer, R.id.btnMakePublicPrivate));

		String question = "Public photos are shown to everyone but private photos can be viewed by people in your friend list only. Are you sure you'd like to make this change?";
		assertEquals("The photo is now viewable by everyone!", confirm(viewer, R.id.btnMakePublicPrivate, question));
		// Index 1 is the photo on page two, where the toggle was pressed.
		assertEquals("N", photo("marla", 1).get("private"));
		// OK on the answer finishes the viewer, so each change is checked on a freshly opened one.
		ok();
		assertTrue(viewer.isFinishing());

		viewer = ownPhotos();
		// A fresh viewer opens on page one, so this turns the first photo, the primary one,
		// private.
		assertEquals("The photo is now viewable by your friends only!", confirm(viewer, R.id.btnMakePublicPrivate, question));
		assertEquals("Y", photo("marla", 0).get("private"));
		// both private now: the second may be the main one
		viewer = ownPhotos();
		page(viewer, 1);
		assertTrue(((Button) viewer.findViewById(R.id.btnMakePrimary)).isEnabled());
	}

	@Test
	public void ownPhotosAreMadePrimaryAndDeletedUntilNoneIsLeft() throws Exception {
		// The second photo is made public first so that it can be made primary.
		photo("marla", 1).put("private", "N");
		PhotoViewActivity viewer = ownPhotos();
		page(viewer, 1);
		assertEquals("The photo is now your primary one!", confirm(viewer, R.id.btnMakePrimary, "Are you sure you want to make this photo primary?"));
		assertEquals("N", photo("marla", 0).get("primary"));
		assertEquals("Y", photo("marla", 1).get("primary"));

		// Each round reopens the viewer on page one and deletes that photo, so the counter reads
		// 1/2 and then 1/1.
		for (int left = 2; left > 0; left--) {
			viewer = ownPhotos();
			assertEquals("1/" + left, text(viewer, R.id.textPhotoCount));
			assertEquals("Deleted!", confirm(viewer, R.id.btnDeletePhoto, "Are you sure you want to delete this photo?"));
			ok();
			assertTrue(viewer.isFinishing());
		}
		assertTrue(server.photos.of("marla").isEmpty());
		// With no photos left, viewer returns on the dialog instead of the fullscreen controller.
		ownPhotos();
		assertEquals("The member no longer has any photos.", dialogText());

		// another member's private photos are left out
		server.photos.of("tobin").forEach(photo -> photo.put("private", "Y"));
		storeLogIn(server, "marla");
		viewer(new Intent(app(), PhotoViewActivity.class).putExtra("user_id", 102).putExtra("from_im_view", true));
		assertEquals("The member no longer has any photos.", dialogText());
	}

	/** Writes the image, picks it from Home's "Upload photos" and opens the preview it hands on to. */
	private Activity preview(BufferedImage image) throws Exception {
		// The image is written to the app's cache directory as PNG so the picked file URI points
		// to a readable file.
		File file = new File(app().getCacheDir(), "picked.png");
		ImageIO.write(image, "png", file);
		storeLogIn(server, "marla");
		Activity home = open(new Intent(app(), HomeActivity.class));
		ShadowActivity shadowHome = shadowOf(home);
		// The menu item starts a chooser for a result, wrapping a GET_CONTENT intent for any image
		// type.
		shadowHome.clickMenuItem(R.id.itemUploadPhotos);
		ShadowActivity.IntentForResult picker = shadowHome.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
		Intent content = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals("image/*", content.getType());
		// Delivers the picked URI to Home as the chooser's result. Home then starts the preview,
		// which nextStarted pops.
		shadowHome.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return open(nextStarted());
	}

	private static BufferedImage image(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		// Only the size matters to the tests; a solid fill just makes the file an ordinary
		// decodable image.
		graphics.setColor(Color.ORANGE);
		graphics.fillRect(0, 0, width, height);
		graphics.dispose();
		return image;
	}

	private static String upload(Activity preview) throws Exception {
		preview.findViewById(R.id.btnUpload).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must be showing right after the click, so the upload runs while the
		// looper idles. Its dismissal marks the moment the answer dialog can be read.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		waitUntil(() -> !progress.isShowing());
		return dialogText();
	}

	@Test
	public void aPickedPhotoIsRotatedUploadedAndShownAmongOwnPhotos() throws Exception {
		// 160 by 120 is landscape, 4:3.
		Activity preview = preview(image(160, 120));
		assertTrue(preview instanceof PhotoPreviewActivity);
		preview.findViewById(R.id.btnReadPhotoGuidelines).performClick();
		Intent guidelines = nextStarted();
		// next_url is a path on the server, so it is joined to server.url() before fetching.
		String page = new String(fetch(server.url() + guidelines.getStringExtra("next_url")), StandardCharsets.UTF_8);
		assertTrue(page.contains("<h1>Photo Guidelines</h1>"));

		preview.findViewById(R.id.btnRotateClockwise).performClick();
		((CheckBox) preview.findViewById(R.id.checkboxPrivate)).setChecked(true);
		assertEquals("The photo has been uploaded!", upload(preview));
		ok();
		assertTrue(preview.isFinishing());

		List<Map<String, String>> photos = server.photos.of("marla");
		// Marla starts with two photos, so the upload is the third and sits at index 2.
		assertEquals(3, photos.size());
		assertEquals("Y", photos.get(2).get("private"));
		PhotoViewActivity viewer = ownPhotos();
		page(viewer, 2);
		assertEquals("3/3", text(viewer, R.id.textPhotoCount));
		assertEquals("Make public", text(viewer, R.id.btnMakePublicPrivate));
		// Full-size URLs are built from the user id, the photo id and the hash the server stored.
		String url = server.url() + "/photos/full/101_" + photos.get(2).get("photo_id") + "_" + photos.get(2).get("hash") + ".jpg";
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		boolean shown = false;
		// The ViewPager keeps neighbouring pages as children in no fixed order, so any child
		// showing the URL counts.
		for (int i = 0; i < pager.getChildCount(); i++)
			shown |= url.equals(((NetworkImageView) pager.getChildAt(i).findViewById(R.id.imgDisplay)).getImageURL());
		assertTrue(shown);
		// The served image is 240 by 320, that is 3:4 and taller than wide, while the picked one
		// was wider than tall. This shows the rotation reached the server.
		BufferedImage served = ImageIO.read(new URL(url));
		// turned a quarter: upright now
		assertEquals(240, served.getWidth());
		assertEquals(320, served.getHeight());
	}

	@Test
	public void uploadErrorsAreShown() throws Exception {
		// 60 pixels wide is under the 90 by 90 minimum, even though the height is enough.
		Activity preview = preview(image(60, 120));
		assertEquals("Your image size is too small. Our minimum image size is 90 pixels x 90 pixels.", upload(preview));
		// Entered for Marla, a temporary block gives the 20-day message on the next upload from
		// the same preview, which stays open after an error.
		server.photos.uploadBlocks.put("marla", "temporary");
		assertEquals("You are blocked from uploading photos for 20 days. Please visit the upload page on our website for more information.", upload(preview));
		// Neither failed upload was stored.
		assertEquals(2, server.photos.of("marla").size());
	}
}
