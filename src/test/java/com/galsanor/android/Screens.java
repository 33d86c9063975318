package com.galsanor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galsanor.android.common.AppConstants;
import com.galsanor.android.service.ImGetService;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ChatServer;

/** What the tests and the start share: the server stand-in, opening screens, waiting, reading. */
final class Screens {
	static ChatServer startServer() throws Exception {
		// the device has a tone for every ringtone setting: Robolectric's player plays none it was not told of
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ChatServer server = ChatServer.start();
		AppConstants.apiBaseUrl = server.url();
		AppConstants.photoBaseUrl = server.url();
		return server;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Logs the member in on the server and stores the session as the log-in screen does. */
	static void storeLogIn(ChatServer server, String username) {
		Map<String, String> member = server.member(username);
		Map<String, String> answer = server.logIn(username, member.get("password"));
		app().getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE).edit()
				.putString("username", answer.get("username")).putString("m_code", answer.get("m_code")).commit();
	}

	/** Creates, starts and resumes the activity the intent names. */
	@SuppressWarnings("unchecked")
	static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static Intent launcher() {
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.call())
				return;
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** The message of the dialog on screen, or null. */
	static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The screen as text: its class, the texts it shows, its list rows and the latest dialog. */
	static String describe(Activity activity) {
		StringBuilder text = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
		describe(activity.getWindow().getDecorView(), text, "  ");
		if (dialogText() != null)
			text.append("  dialog: ").append(dialogText()).append('\n');
		return text.toString();
	}

	private static void describe(View view, StringBuilder text, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (shown != null && shown.length() > 0)
				text.append(indent).append(view.getClass().getSimpleName()).append(": ").append(shown).append('\n');
		} else if (view instanceof AbsListView) {
			text.append(indent).append("list of ").append(((AbsListView) view).getCount()).append(" rows\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				describe(group.getChildAt(i), text, indent);
		}
	}

	/** The body of the page at the url. */
	static String fetch(String url) throws IOException {
		try (Scanner body = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return body.useDelimiter("\\A").next();
		}
	}

	/** Home as the member, then the conversation with the partner opened from its row. */
	static ImViewActivity conversation(ChatServer server, String member, String partner) throws Exception {
		storeLogIn(server, member);
		HomeActivity home = (HomeActivity) open(new Intent(app(), HomeActivity.class));
		waitUntil(() -> home.items.stream().anyMatch(p -> partner.equals(p.getName())));
		int row = 0;
		while (!partner.equals(home.items.get(row).getName()))
			row++;
		shadowOf(home.getListView()).performItemClick(row + home.getListView().getHeaderViewsCount());
		return (ImViewActivity) open(nextStarted());
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Sends the scheduled alarm: its broadcast starts ImGetService, which is run until the answer
	 * is handled and the next poll is scheduled.
	 */
	static void poll() throws Exception {
		alarms().getNextScheduledAlarm().operation.send();
		idle();
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(ImGetService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(ImGetService.class, service).create().startCommand(0, 1);
		waitUntil(() -> alarms().peekNextScheduledAlarm() != null);
	}
}
