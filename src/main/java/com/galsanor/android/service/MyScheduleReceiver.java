/*
 * Owns the alarm that drives message polling. Every alarm uses a broadcast PendingIntent to
 * ImGetServiceReceiver with request code 0 and FLAG_CANCEL_CURRENT, so each new one supersedes the
 * previous one and cancelSchedule removes it. When the account has credentials and notifications
 * are on, onReceive sets the first alarm 30 s after the broadcast. scheduleAlarm either polls at
 * once through ImGetService.pollMessages when the trigger time has passed, or sets the alarm and
 * records the interval on the application object.
 */
package com.galsanor.android.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.format.DateUtils;

import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.RecentView;
import com.weirdtown.android.TimeUtils;

import java.util.Calendar;

public class MyScheduleReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Re/start schedule alarm if set against account
		SharedPreferences sp = context.getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
		String username = sp.getString("username", null);
		String mCode =sp.getString("m_code", null);

		boolean notify = sp.getBoolean("notification", true);

		if (username != null && mCode != null && notify)
		{
			// First-time alarm after 30 secs
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.SECOND, 30);

			scheduleAlarm(context, calendar.getTimeInMillis(), true);
		}
	}

	/**
	 * Also zeroes the poll interval recorded on the application object.
	 */
	public static void cancelSchedule(Context context)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ImGetServiceReceiver.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// Cancel the current service schedule
		alarmManager.cancel(alarmIntent);

		GalsaNorApp app = (GalsaNorApp) context.getApplicationContext();
		app.setPollInterval(0);
	}

	/**
	 * Because the trigger time is now, a call that passes the throttle polls immediately instead
	 * of setting an alarm.
	 */
	public static boolean rescheduleNow(Context context)
	{
		return scheduleAlarm(context, System.currentTimeMillis(), false);
	}

	/**
	 * Returns false only when the throttle refuses the request; skipThrottle true bypasses it.
	 */
	@SuppressLint("NewApi")
	public static boolean scheduleAlarm(Context context, long triggerTime, boolean skipThrottle)
	{
		GalsaNorApp app = (GalsaNorApp) context.getApplicationContext();
		int id = app.getThreadId();
		boolean isForeground = app.isInForeground();

		if (!skipThrottle) {
			// With a thread selected and no message pending, a request within 5000 ms of that
			// thread's last device refresh is refused and the selection is cleared. A pending
			// message always passes.
			if (id > 0) {
				if (app.getPendingMessage() == null) {
					ChatDatabase db = new ChatDatabase(context);
					RecentView view = db.getRecentView(id);
					int impatienceTime = 5000;
					if (!TimeUtils.hasElapsed(view.deviceRefreshTime, impatienceTime)) {
						app.selectThreadFlagged( 0, false);
						return false;
					}
				}
			}
			else {
				// With no thread selected, a request is refused until 15 s (foreground) or 5 min
				// (background) have passed since the last poll.
				long interval = isForeground ? 15000L : 300000L;
				if (!TimeUtils.hasElapsed(app.getLastPollTime(), interval)) {
					return false;
				}
			}
		}

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ImGetServiceReceiver.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		long interval = (isForeground) ? 15000L : 300000L;

		// A trigger time already reached cancels the alarm and runs pollMessages directly on the
		// calling thread.
		if (System.currentTimeMillis() >= triggerTime) {
			cancelSchedule(context);
			ImGetService.pollMessages(context);
		}
		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				// One-minute minimum interval on API 22+
				if (interval < DateUtils.MINUTE_IN_MILLIS) interval = DateUtils.MINUTE_IN_MILLIS;
			}
			// Exact alarm while in foreground
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isForeground) {
				// setExact fires once, so interval is only recorded here and not used by the
				// alarm.
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent);
				app.setPollInterval(interval);
			}
			else {
				// In the background, or in the foreground before API 19, the alarm repeats at
				// interval; 300000 ms stays above the one-minute floor.
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, alarmIntent);
				app.setPollInterval(interval);
			}
		}

		return true;
	}
}
