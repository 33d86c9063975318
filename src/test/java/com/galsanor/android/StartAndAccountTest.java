/*
 * Covers starting the app, logging in, and what follows from a session, each test running against
 * a fresh local server. Tests open activities with intents and type into Log in's fields. They
 * read the outcome from the shared preferences, the dialog on screen, the next started activity,
 * alarms, and the requests and traces the server recorded. The offline paths are reached by
 * clearing the active network in the shadow ConnectivityManager. The server's own switches make it
 * answer with maintenance, a move to a new address, or a session taken elsewhere.
 */
package com.galsanor.android;

import static com.galsanor.android.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.galsanor.android.common.AppConstants;
import com.galsanor.android.common.GalsaNorApp;
import com.google.android.gms.ads.AdView;
import com.weirdtown.android.init.AppInitializer;

import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChatServer;

/** J1 to J6 and J28: start, log-in, its links, the answers every logged-in request handles, crash reports, the ad row. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
	/**
	 * A fresh server for each test. Its requests and traces lists record what the app sent to it.
	 */
	ChatServer server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private SharedPreferences prefs() {
		return app().getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
	}

	/** Types into Log in's fields and taps button1. */
	private static void logIn(Activity logIn, String username, String password) {
		((EditText) logIn.findViewById(R.id.editTextUsername)).setText(username);
		((EditText) logIn.findViewById(R.id.editTextPassword)).setText(password);
		// button1 is Log in's submit button. The click runs the field and network checks and, if
		// they pass, sends the request.
		logIn.findViewById(R.id.button1).performClick();
	}

	@Test
	public void launcherWithoutLogInOpensLogIn() throws Exception {
		// With no stored session, Home finishes at once and hands over to Log in.
		Activity home = open(launcher());
		assertTrue(home instanceof HomeActivity);
		assertTrue(home.isFinishing());
		Intent next = nextStarted();
		assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
		// A plain start carries no logged_out flag, so Log in opens without any message.
		assertFalse(next.getBooleanExtra("logged_out", false));
		open(next);
		assertNull(dialogText());

		// The logged_out flag alone makes Log in explain the one-device rule.
		Intent signedOut = new Intent(app(), LogInActivity.class).putExtra("logged_out", true);
		open(signedOut);
		assertTrue(dialogText().startsWith("You can be logged in on only one device at a time."));
	}

	@Test
	public void logInStoresTheSessionAndOpensHomeWhichStartsPolling() throws Exception {
		Activity logIn = open(new Intent(app(), LogInActivity.class));
		// Spaces around the name and its capitals are dropped, so the stored username is marla.
		logIn(logIn, " Marla ", "sunrise7");
		// The session code is saved only when the log-in answer arrives asynchronously, so the
		// test waits for it.
		waitUntil(() -> prefs().getString("m_code", null) != null);
		assertEquals("marla", prefs().getString("username", null));
		assertTrue(logIn.isFinishing());
		Intent next = nextStarted();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		Activity home = open(next);
		assertFalse(home.isFinishing());
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Opening Home schedules an alarm and requests the home page from the server.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		waitUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("/android/home")));
	}

	@Test
	public void logInChecksItsFieldsTheNetworkAndThePassword() throws Exception {
		Activity logIn = open(new Intent(app(), LogInActivity.class));
		logIn(logIn, "", "sunrise7");
		assertEquals("Please enter your username.", dialogText());
		// A password made only of spaces counts as empty.
		logIn(logIn, "marla", "  ");
		assertEquals("Please enter your password.", dialogText());

		// A wrong password reaches the server, which refuses it. No session is saved and no screen
		// follows.
		logIn(logIn, "marla", "wrong");
		waitUntil(() -> "The username or password you entered is incorrect.".equals(dialogText()));
		assertNull(prefs().getString("m_code", null));
		assertNull(nextStarted());

		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// While offline, the log-in stops before any request is sent.
		logIn(logIn, "marla", "sunrise7");
		assertTrue(dialogText().startsWith("This function is unavailable because you are offline."));
		// Only the wrong-password attempt reached the server. The empty-field and offline attempts
		// sent nothing.
		assertEquals(1, server.requests.stream().filter(r -> r.startsWith("/function/log_in")).count());
	}

	@Test
	public void registerAndForgotPasswordLinksOpenTheirPages() throws Exception {
		Activity logIn = open(new Intent(app(), LogInActivity.class));
		// Each row gives the link's view id name, the server path its page loads, and the heading
		// that page must contain.
		String[][] links = { { "textRegisterLink", "/mobile/register", "Register" },
				{ "textForgotPassoword", "/android/forgot_password", "Forgot password" } };
		for (String[] link : links) {
			// The view id is looked up by name at run time from the app's resources.
			logIn.findViewById(logIn.getResources().getIdentifier(link[0], "id", logIn.getPackageName())).performClick();
			Intent next = nextStarted();
			assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
			Activity page = open(next);
			String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
			assertEquals(server.url() + link[1], url);
			// The page is fetched again from the server. The \A delimiter makes the scanner return
			// the whole body as one token.
			try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8")) {
				assertTrue(body.useDelimiter("\\A").next().contains("<h1>" + link[2] + "</h1>"));
			}
		}
	}

	@Test
	public void aSecondLogInElsewhereSignsThisDeviceOut() throws Exception {
		storeLogIn(server, "tobin");
		// A new log-in of the same member on the server takes over the session, so Home's next
		// request is answered as signed out.
		server.logIn("tobin", "riverstone");
		open(new Intent(app(), HomeActivity.class));
		// The app drops its session code and restarts Home. Home then forwards to Log in with
		// logged_out set.
		waitUntil(() -> prefs().getString("m_code", null) == null);
		Intent home = nextStarted();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		open(home);
		Intent logIn = nextStarted();
		assertEquals(LogInActivity.class.getName(), logIn.getComponent().getClassName());
		assertTrue(logIn.getBooleanExtra("logged_out", false));
	}

	@Test
	public void maintenanceIsShownAndAMovedServerIsFollowed() throws Exception {
		storeLogIn(server, "tobin");
		server.maintenance = true;
		open(new Intent(app(), HomeActivity.class));
		waitUntil(() -> dialogText() != null);
		assertEquals("The server is currently under maintenance. This app may not function properly", dialogText());

		server.maintenance = false;
		// move() returns the server's new address. The app must switch its API base URL to that
		// address and keep requesting home pages there with the same session.
		String newServer = server.move();
		((GalsaNorApp) app()).setCacheTime(0);
		Activity home = open(new Intent(app(), HomeActivity.class));
		waitUntil(() -> newServer.equals(AppConstants.apiBaseUrl));
		waitUntil(() -> server.requests.stream().filter(r -> r.startsWith("/android/home")).count() >= 3);
		assertNotNull(prefs().getString("m_code", null));
		assertFalse(home.isFinishing());
	}

	@Test
	public void aCrashIsReportedToTheTraceUrl() throws Exception {
		// The crash on this thread is uncaught. The test then opens Log in and waits until the
		// server receives the report carrying the exception's text.
		AppInitializer.init(app(), "unused");
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash for the report");
		});
		crashing.start();
		crashing.join();
		open(new Intent(app(), LogInActivity.class));
		waitUntil(() -> !server.traces.isEmpty());
		assertTrue(server.traces.get(0).get("trace").contains("IllegalStateException: crash for the report"));
	}

	@Test
	public void homeAndAdPagesShowTheAdRow() throws Exception {
		storeLogIn(server, "kesia");
		HomeActivity home = (HomeActivity) open(new Intent(app(), HomeActivity.class));
		ListView list = home.getListView();
		// Home's list has one header row, at position 0, which holds the ad view.
		assertEquals(1, list.getHeaderViewsCount());
		View header = list.getAdapter().getView(0, null, list);
		assertNotNull(header.findViewById(R.id.adView));
		assertTrue(header.findViewById(R.id.adView) instanceof AdView);

		// The show_ad extra decides whether a WebView page gets the ad view; without it the view
		// is absent.
		Activity page = open(new Intent(app(), WebViewActivity.class).putExtra("next_url", "/android/room_list").putExtra("show_ad", true));
		assertTrue(page.findViewById(R.id.adView) instanceof AdView);
		assertEquals(View.VISIBLE, page.findViewById(R.id.adView).getVisibility());
		Activity plain = open(new Intent(app(), WebViewActivity.class).putExtra("next_url", "/android/room_list"));
		assertNull(plain.findViewById(R.id.adView));
	}
}
