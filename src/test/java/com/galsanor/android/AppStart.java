package com.galsanor.android;

import static com.galsanor.android.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChatServer;

/**
 * The start: mvn -q test -Dtest=AppStart [-Dusername=NAME -Dpassword=PASSWORD]. Runs the server
 * stand-in, launches the manifest's launcher activity under Robolectric, follows the screens it
 * opens and prints each; with a seeded member's name and password it logs in through Log in's
 * fields and button and prints Home.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		ChatServer server = startServer();
		System.out.println("server stand-in at " + server.url());
		Activity screen = follow(launcher());
		String username = System.getProperty("username");
		if (username != null && screen instanceof LogInActivity) {
			((EditText) screen.findViewById(R.id.editTextUsername)).setText(username);
			((EditText) screen.findViewById(R.id.editTextPassword)).setText(System.getProperty("password", ""));
			screen.findViewById(R.id.button1).performClick();
			final Activity logIn = screen;
			waitUntil(() -> logIn.isFinishing() || (dialogText() != null && !"Logging in...".equals(dialogText())));
			if (logIn.isFinishing())
				follow(nextStarted());
			else
				System.out.print(describe(logIn));
		}
		server.stop();
	}

	/** Opens the intent's screen and each one it hands on to, printing them; returns the last. */
	private static Activity follow(Intent intent) throws Exception {
		Activity screen = open(intent);
		Intent next = nextStarted();
		while (next != null && screen.isFinishing()) {
			System.out.print(describe(screen));
			screen = open(next);
			next = nextStarted();
		}
		// lets the screen's first requests come back before it is shown
		for (int i = 0; i < 20; i++) {
			idle();
			Thread.sleep(50);
		}
		System.out.print(describe(screen));
		return screen;
	}
}
