/*
 * Polls the server for new instant messages, stores the returned threads in the chat database and
 * alerts the user. pollMessages builds the request from preferences, application state and the
 * database, then posts it with an ImResponseCallback. That callback is handed the database, the
 * preferences, an empty currentMap and rankedUsers list, the replied and threadFlagged snapshots
 * and the viewed partner id. parseResponse writes returned threads into the database and fills
 * rankedUsers with senders of newly saved unread messages. notifyAboutMessages broadcasts what
 * changed, raises the notification, sound, vibration, LED and lock-screen card, and schedules the
 * next poll through MyScheduleReceiver. State that lasts across polls lives on the application
 * object: the selected thread, the pending message, the send, poll and reminder times, and the
 * notification totals.
 */
package com.galsanor.android.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.galsanor.android.HomeActivity;
import com.galsanor.android.HomeRedirectActivity;
import com.galsanor.android.R;
import com.galsanor.android.image.ImageCacheManager;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.AppConstants;
import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.InstantMessage;
import com.galsanor.android.common.OfflineView;
import com.galsanor.android.common.RecentView;
import com.galsanor.android.common.RankedUser;
import com.galsanor.android.common.ServerRequest;
import com.galsanor.android.common.UserListItem;
import com.weirdtown.android.TimeUtils;
import com.weirdtown.android.init.AppInitializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import lib.util.text.NumberParser;
import lib.util.text.TextCodec;

/**
 * The service only forwards start commands to pollMessages. The polling, parsing and alerting
 * methods are static, so MyScheduleReceiver can run a poll directly with any Context.
 */
public class ImGetService extends Service {
	/**
	 * Held in parseResponse around reading a partner record and writing the result based on it.
	 */
	static final Object syncLock = new Object();

	/**
	 * The last MediaPlayer started by playRingtone on API 21+, kept for stopRingtone; it is null
	 * until one has started.
	 */
	private static MediaPlayer ringtonePlayer = null;
	/**
	 * Passed to every notify call here, so a new alert replaces the previous notification instead
	 * of adding another.
	 */
	public static int notificationId = 0;
	/**
	 * Registered in notifyAboutMessages for the NOTIFICATION_DELETED broadcast that the
	 * notification's delete intent sends.
	 */
	public static final BroadcastReceiver notificationDeleteReceiver = new NotificationDeleteReceiver();

	private final IBinder binder = new LocalBinder(this);

	@Override
	public void onCreate() {
		AppInitializer.init(this, ServerRequest.getTraceUrl());
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start runs one poll. Later polls are driven by the alarms that MyScheduleReceiver
		// sets.
		return pollMessages(getApplicationContext());
	}

    /**
     * Builds and posts one poll request and always returns START_NOT_STICKY. When offline it only
     * lets the reminder tone play. With missing credentials it cancels the alarm and broadcasts
     * log_out. Before posting it clears the selected thread and takes the offline view records
     * from the database.
     */
    public static int pollMessages(Context context) {
		GalsaNorApp app = (GalsaNorApp) context.getApplicationContext();
		long now = System.currentTimeMillis();
		// sendTime marks a message in flight. It is stamped here and reset to 0 on each early
		// return below, and after a reply or an empty response in notifyAboutMessages.
		if (app.getPendingMessage() != null) app.setSendTime(now);
		SharedPreferences sp = context.getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
		// Offline, no request is sent and nothing is rescheduled; only a due reminder tone may
		// play.
		if (!TimeUtils.isOnline(context)) {
			app.setSendTime(0);
			playReminderIfDue(context, sp);
			return START_NOT_STICKY;
		}

		final String username = sp.getString("username", null);
		final String mCode = sp.getString("m_code", null);

		// Both credentials are needed; without either one, polling stops and listeners get the
		// log_out extra.
		if (username == null || mCode == null) {
			MyScheduleReceiver.cancelSchedule(context);
			app.setSendTime(0);
			Intent intent = new Intent("com.galsanor.android.service.ImGetService.FROM_SERVICE");
			intent.putExtra("log_out", true);
			context.sendBroadcast(intent);
			return START_NOT_STICKY;
		}

		final ChatDatabase db = new ChatDatabase(context);
		boolean updatePartnerProfiles = false;
		// A non-zero thread id asks for a poll of that conversation; the selection is cleared
		// below once its parameters are added.
		int partnerId = app.getThreadId();
		// The partner's profile is rechecked at most once an hour. deviceRefreshTime is
		// stamped now even when no recheck is asked for.
		if (partnerId > 0) {
			RecentView view = db.getRecentView(partnerId);
			updatePartnerProfiles = TimeUtils.hasElapsed(view.deviceRefreshTime, DateUtils.HOUR_IN_MILLIS);
			view.deviceRefreshTime = now;
			db.updateRecentView(view);
		}

		// Stamped before the post, so the throttle in scheduleAlarm counts from the request, not
		// from the response.
		app.setLastPollTime(now);
		// Generate data to post
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("username", username));
		postParams.add(new BasicNameValuePair("m_code", mCode));
		// Snapshots handed to the callback; notifyAboutMessages uses them to decide between send
		// and update extras.
		boolean replied = app.getPendingMessage() != null;
		boolean threadFlagged = app.isThreadFlagged();

		if (partnerId != 0) {
			ImPartner partner = db.getPartner(partnerId);
			postParams.add(new BasicNameValuePair("partner_id", String.valueOf(partnerId)));

			if (updatePartnerProfiles || threadFlagged) {
				postParams.add(new BasicNameValuePair("check_profile", "Y"));
			}

			if (partner != null) {
				// parseResponse checks a returned thread's start_id against this stored currentId
				// before merging it.
				String currentId = String.valueOf(partner.currentId);
				postParams.add(new BasicNameValuePair("current_id", currentId));
				if (partner.updateDate != null) {
					String lastUpdate = String.valueOf(partner.updateDate.getTime());
					postParams.add(new BasicNameValuePair("last_update", lastUpdate));
				}
			}
			if (app.getPendingMessage() != null) {
				String message = TextCodec.encode(app.getPendingMessage());
				postParams.add(new BasicNameValuePair("message", message));
			}
			// With the selection cleared, scheduleNextPoll uses the regular interval instead of
			// rescheduling at once, unless a thread is selected again.
			app.selectThread(0);
		}
		if (app.isInForeground()) {
			postParams.add(new BasicNameValuePair("foreground", "Y"));
		}

		int viewedPartnerId = app.getViewedPartnerId();
		if (viewedPartnerId != 0) {
			postParams.add(new BasicNameValuePair("viewed_id", String.valueOf(viewedPartnerId)));
		}

		// Offline views go out as mark_size followed by indexed fields; two records give
		// mark_size=2, u0, c0, s0, u1, c1, s1.
		ArrayList<OfflineView> offlineViews = db.takeOfflineViews();
		int offlineViewCount = offlineViews.size();
		if (offlineViewCount > 0) {
			postParams.add(new BasicNameValuePair("mark_size", String.valueOf(offlineViewCount)));
			for (int i = 0; i < offlineViewCount; i++) {
				OfflineView offlineView = offlineViews.get(i);
				postParams.add(new BasicNameValuePair("u"+i, String.valueOf(offlineView.userId)));
				postParams.add(new BasicNameValuePair("c"+i, String.valueOf(offlineView.currentId)));
				postParams.add(new BasicNameValuePair("s"+i, String.valueOf(offlineView.receivedTime)));
			}
		}

		// Both start empty; parseResponse fills them from the response.
		LinkedHashMap<Integer, Integer> currentMap = new LinkedHashMap<Integer, Integer>();
		final ArrayList<RankedUser> rankedUsers = new ArrayList<RankedUser>();
		ServerRequest.postAnonymous("/android/im_get", postParams, new ImResponseCallback(context, db, sp, currentMap, rankedUsers, replied, threadFlagged, postParams, viewedPartnerId));

        return START_NOT_STICKY;
    }

	/**
	 * After a missed-message alert, the reminder tone repeats every 8 minutes (480000 ms) until
	 * reminderTime is reset to 0. Playing it restarts the 8-minute wait.
	 */
	static void playReminderIfDue(Context context, SharedPreferences sp) {
		GalsaNorApp app = (GalsaNorApp) context.getApplicationContext();
		long reminderTime = app.getReminderTime();
		if (reminderTime != 0 && TimeUtils.hasElapsed(reminderTime, 480000L)) {
			// A missing preference, or the stored system ringtone setting URI, both map to
			// DEFAULT_RINGTONE_URI.
			String ringtonePref = sp.getString("ringtone", null);
			Uri ringtone = (ringtonePref == null || "content://settings/system/ringtone".equals(ringtonePref)
					? Settings.System.DEFAULT_RINGTONE_URI
					: Uri.parse(ringtonePref));
			playRingtone(context, ringtone);
			app.setReminderTime(System.currentTimeMillis());
		}
	}

    /**
     * On API 21+ the tone plays once on the notification stream, and after 5000 ms the player is
     * handed to PlayerStopTask. If the data source fails with an IOException, the player is
     * released and nothing plays. Older versions use a Ringtone, which is skipped when
     * RingtoneManager returns null.
     */
    static void playRingtone(Context context, Uri ringtoneUri) {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    final MediaPlayer mediaPlayer = new MediaPlayer();
		    try {
			    mediaPlayer.reset();
			    mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			    mediaPlayer.setDataSource(context, ringtoneUri);
			    mediaPlayer.setLooping(false);
			    mediaPlayer.prepare();
			    mediaPlayer.start();
			    // Only the most recent started player is kept for stopRingtone; one released below
			    // is not, as stop() on it would throw. An earlier player left running is no longer
			    // reachable from here.
			    ringtonePlayer = mediaPlayer;
			    // new Handler() binds to the calling thread's Looper, so this path must run on a
			    // thread that has one.
			    Handler handler = new Handler();
			    handler.postDelayed(new PlayerStopTask(mediaPlayer), 5000);
		    }
		    catch (IOException e) {
			    mediaPlayer.release();
		    }
	    } else {
		    Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
		    if (ringtone != null) ringtone.play();
	    }
    }

	/**
	 * Acts only on the player recorded in ringtonePlayer; does nothing before one has been
	 * started.
	 */
	public static void stopRingtone() {
		if (ringtonePlayer != null) {
			ringtonePlayer.stop();
		}
	}

	/**
	 * Turns a parsed response into UI updates. With data, it broadcasts FROM_SERVICE extras
	 * describing what changed and posts a notification when that is allowed and a sender remains
	 * ranked. It then schedules the next poll and clears sendTime after a reply. A null dataMap
	 * only clears sendTime and schedules the next poll with mustStop false.
	 */
	static void notifyAboutMessages(Context context, ChatDatabase db, HashMap<String, String> dataMap, SharedPreferences sp, ArrayList<RankedUser> rankedUsers, boolean replied, boolean threadFlagged) {
		GalsaNorApp app = (GalsaNorApp) context.getApplicationContext();

		if (dataMap != null) {
			int viewedPartnerId = app.getViewedPartnerId();
			boolean hasViewedUpdate = false;
			// True when the partner on screen is among the ranked senders with unread messages.
			for (int i = 0; i < rankedUsers.size(); i++) {
				RankedUser user = rankedUsers.get(i);
				if (user.getId() == viewedPartnerId && user.unreadCount > 0) {
					hasViewedUpdate = true;
					break;
				}
			}
			boolean hasUsers = rankedUsers.size() > 0;
			// The partner named in the response is removed from rankedUsers, so it takes no part
			// in the home flags or the notification; ranked [7, 12] with partner_id=12 leaves [7].
			String partnerIdValue = dataMap.get("partner_id");
			int partnerIdInt = -1;
			if (partnerIdValue != null) {
				partnerIdInt = NumberParser.parseInt(partnerIdValue, -1);
				int position = -1;
				for (int i = 0; i < rankedUsers.size(); i++) {
					if (rankedUsers.get(i).getId() == partnerIdInt) {
						position = i;
						break;
					}
				}
				if (position >= 0) {
					rankedUsers.remove(position);
				}
			}

			// Stays -1 unless the reported profile differs from the stored status. Then it becomes
			// 1 for has_profile=Y or 2 otherwise, and the new value is stored.
			int profileState = -1;
			if (partnerIdInt > 0 && dataMap.get("has_profile") != null) {
				boolean hasProfile = "Y".equals(dataMap.get("has_profile"));
				RecentView view = db.getRecentView(partnerIdInt);
				int newProfileState = hasProfile ? 1 : 2;
				if (newProfileState != view.profileStatus) {
					view.profileStatus = newProfileState;
					db.updateRecentView(view);
					profileState = newProfileState;
				}
			}

			// Broadcast only when the polled partner was named, the viewed partner got unread
			// messages, or some other sender remains ranked.
			if (partnerIdInt > 0 || hasViewedUpdate || hasUsers) {
				Intent intent = new Intent("com.galsanor.android.service.ImGetService.FROM_SERVICE");
				if (hasUsers) {
					intent.putExtra("home_updated", true);
					// global_new_message is set when the first ranked sender is not the partner on
					// screen.
					if (rankedUsers.size() > 0 && viewedPartnerId != rankedUsers.get(0).getId()) {
						intent.putExtra("global_new_message", true);
					}
				}
				// After a send, the broadcast carries the server's response_code. Otherwise it
				// reports either an update to the open conversation or a new message for it.
				if (replied) {
					String responseCode = dataMap.get("response_code");
					intent.putExtra("message_response_code", responseCode);
					intent.putExtra("sending_message", true);
				} else {
					if (partnerIdInt > 0 && partnerIdInt == app.getViewedPartnerId()) {
						intent.putExtra("im_view_updated", true);
						if (threadFlagged) {
							intent.putExtra("refreshed", true);
						}
					} else if (hasViewedUpdate) {
						intent.putExtra("new_message", true);
					}
				}
				intent.putExtra("profile_status", profileState);
				context.sendBroadcast(intent);
			}

			boolean allowNotification = sp.getBoolean("notification", true);

			// Requires notifications on in preferences and at least one sender left after the
			// polled partner was removed.
			if (allowNotification && rankedUsers.size() > 0) {
				// Send notification
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				RankedUser first = rankedUsers.get(0);
				// The notification names the first alert target when any sender passes the alert
				// mode. Otherwise it names the first ranked sender, and every alert is switched
				// off below.
				ArrayList<RankedUser> importantUsers = filterAlertTargets(db, sp, rankedUsers);
				if (importantUsers.size() > 0) first = importantUsers.get(0);

				// The ticker wording uses only the first sender's count. The title adds every
				// ranked sender's unread count to the already notified total: 2 notified plus
				// senders with 1 and 3 unread gives "6 new messages".
				String header = first.unreadCount > 1 ? "messages" : "a message";
				int addedMessages = 0;
				for (int i = 0; i < rankedUsers.size(); i++) {
					addedMessages += rankedUsers.get(i).unreadCount;
				}
				String summary = first.getName()+" sent you "+header+".";
				// These totals carry over from earlier polls through setNotification and grow with
				// each notification.
				int notifiedCount = app.getNotifiedCount();
				String name = app.getNotifiedName();
				boolean hasMultipleUsers = app.hasNotifiedOthers();

				int totalCount = addedMessages + notifiedCount;
				String title = totalCount+" new "+(totalCount > 1 ? "messages": "message");

				int selectedUserId = 0;
				// A stored name wins over the current sender. Example: stored "Ann" and a single
				// new sender "Bob" differ, so the body becomes "from Ann and others".
				if (name == null) name = first.getName();
				// Once more than one sender is involved, the "and others" state sticks until
				// setNotification resets it. No user_id is then sent, so the tap opens the home
				// screen.
				if (!hasMultipleUsers && (rankedUsers.size() > 1 || !first.getName().equals(name))) {
					hasMultipleUsers = true;
				}

				app.setNotification(totalCount, name, hasMultipleUsers);

				String body = "from "+name+(hasMultipleUsers ? " and others" : "");
				if (!hasMultipleUsers) {
					selectedUserId = first.getId();
				}
				Intent notificationIntent = new Intent(context, HomeRedirectActivity.class);
				if (!hasMultipleUsers) {
					notificationIntent.putExtra("user_id", selectedUserId);
				}
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and its extras
				// are replaced by this intent's, including dropping user_id for several senders.
				int requestId = 0;
				PendingIntent contentIntent = PendingIntent.getActivity(context, requestId, notificationIntent , PendingIntent.FLAG_UPDATE_CURRENT);

				Intent deleteIntent = new Intent("NOTIFICATION_DELETED");
				PendingIntent onDelete = PendingIntent.getBroadcast(context, 0, deleteIntent, 0);

				context.registerReceiver(notificationDeleteReceiver, new IntentFilter("NOTIFICATION_DELETED"));

				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setTicker(summary);
				notificationBuilder.setContentTitle(title);
				notificationBuilder.setContentText(body);
				notificationBuilder.setSmallIcon(R.drawable.stat_notify);
				notificationBuilder.setContentIntent(contentIntent);
				notificationBuilder.setDeleteIntent(onDelete);

				// Get data from preference
				boolean soundEnabled = sp.getBoolean("ringtone_on", true);
				boolean activeRingtoneEnabled = sp.getBoolean("active_ringtone_on", false);
				String ringtonePref = sp.getString("ringtone", null);
				Uri ringtone = (ringtonePref == null || "content://settings/system/ringtone".equals(ringtonePref)
						? Settings.System.DEFAULT_RINGTONE_URI
						: Uri.parse(ringtonePref));
				// While the app is visible and active_ringtone_on is set, the active tone replaces
				// the normal one.
				if (activeRingtoneEnabled && app.isVisible()) {
					String activeRingtonePref = sp.getString("active_ringtone", null);
					ringtone = (activeRingtonePref == null || "content://settings/system/ringtone".equals(activeRingtonePref)
							? Settings.System.DEFAULT_RINGTONE_URI
							: Uri.parse(activeRingtonePref));
				}

				// The reminder needs sound enabled as well as reminder_tone.
				boolean reminderToneEnabled = soundEnabled ? sp.getBoolean("reminder_tone", false) : false;
				boolean vibrationEnabled = sp.getBoolean("vibrate", true);
				boolean lightingEnabled = sp.getBoolean("led", true);
				boolean popupEnabled = sp.getBoolean("lockscreen_alert", true);

				// No alerts when none of the senders passes the alert mode filter
				if (importantUsers.size() == 0) {
					soundEnabled = reminderToneEnabled = vibrationEnabled = lightingEnabled = popupEnabled = false;
				}

				PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

				boolean screenOn = powerManager.isScreenOn();

				Notification nativeNotification = notificationBuilder.getNotification();
				// Assigning flags discards whatever the builder set, leaving auto-cancel before
				// the light bit is added.
				nativeNotification.flags = Notification.FLAG_AUTO_CANCEL;
				// The red LED blinks 100 ms on and 100 ms off, and only while the screen is off.
				if (lightingEnabled && !screenOn) {
					nativeNotification.ledARGB = Color.RED;
					nativeNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
					nativeNotification.ledOnMS = 100;
					nativeNotification.ledOffMS = 100;
				}
				// Notify the new message.
				notificationManager.notify(notificationId, nativeNotification);

				if (soundEnabled) {
					playRingtone(context, ringtone);
				}

				if (vibrationEnabled) {
					Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(500);
				}

				KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				boolean keyguardShowing = keyguardManager.inKeyguardRestrictedInputMode();

				// The user counts as inactive when the screen is off or the keyguard is up; only
				// then are the reminder armed and the lock-screen card shown.
				boolean inactive = keyguardShowing || !screenOn;
				// Stamping reminderTime arms the periodic reminder in playReminderIfDue. This happens
				// only when the user is likely away.
				if (inactive && reminderToneEnabled) {
					app.setReminderTime(System.currentTimeMillis());
				}

				// The card is a full-screen TYPE_SYSTEM_ALERT window that shows over the lock
				// screen and turns the screen on. It shows the first sender's photo and summary,
				// and its listeners receive the app, context and view.
				if (inactive && popupEnabled) {
					WindowManager windowManager =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
							WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
							WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
							WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
							WindowManager.LayoutParams.FLAG_FULLSCREEN |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
					WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.MATCH_PARENT,
							0,
							0,
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							flags,
							PixelFormat.RGBA_8888);
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.layout_fullscreen_notificaton, null);
					NetworkImageView networkImageView = (NetworkImageView) view.findViewById(R.id.photo);
					networkImageView.setDefaultImageResId(R.drawable.lockscreen_stat_notify);
					// With no photo id, a null URL clears any earlier request so the default image
					// stays.
					if (first.getPhotoId() >0) {
						networkImageView.setImageUrl(first.getThumbUrl(), ImageCacheManager.getInstance(context, true).imageLoader);
					}
					else {
						networkImageView.setImageUrl(null, null);
					}
					TextView textView = (TextView) view.findViewById(R.id.textNotification);
					textView.setText(summary+"\n");

					Button btnViewMessage = (Button) view.findViewById(R.id.btnViewMessage);
					Intent viewMessage = new Intent(context, HomeActivity.class);
					viewMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					int userId = first.getId();
					btnViewMessage.setOnClickListener(new ViewMessageListener(app, userId, context, view, viewMessage));

					Button btnDismiss = (Button) view.findViewById(R.id.btnDismiss);
					btnDismiss.setOnClickListener(new DismissListener(app,context, view));

					view.setOnClickListener(new CardClickListener(app,context, view));

					Intent turnOff = new Intent(context, HomeActivity.class);
					turnOff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Button turnOffFullScreen = (Button) view.findViewById(R.id.btnTurnOffFullScreen);
					turnOffFullScreen.setOnClickListener(new TurnOffListener(app, context, view, turnOff));

					// cardShown keeps a second card from being added while the flag is set; it is
					// not cleared in this method.
					if (!app.isCardShown()) {
						windowManager.addView(view, localLayoutParams);
						app.setCardShown(true);
					}
				}
			}

			// stop=Y from the server lets scheduleNextPoll end background polling.
			scheduleNextPoll(context, sp, "Y".equals(dataMap.get("stop")));

			// Only a reply clears the send marker here; a plain poll leaves sendTime as
			// pollMessages set it.
			if (replied) app.setSendTime(0);
		}
		// No response data
		else {
			app.setSendTime(0);
			scheduleNextPoll(context, sp, false);
		}
	}

	/**
	 * With no thread selected, schedules the next poll 15 s ahead in the foreground or 5 min ahead
	 * in the background. In the background, notifications off or mustStop instead cancel the
	 * alarm, zero the cache time and mark the app paused. With a thread selected, it asks for an
	 * immediate poll through rescheduleNow, which the throttle may refuse.
	 */
	private static void scheduleNextPoll(Context context, SharedPreferences sp, boolean mustStop) {
		// Schedule next sync
		boolean cancelSchedule = false;
		GalsaNorApp app = (GalsaNorApp) context.getApplicationContext();
		int id = app.getThreadId();
		if (id == 0) {
			boolean isForeground = app.isInForeground();
			boolean notificationOff = !sp.getBoolean("notification", true);
			if (!isForeground) {
				cancelSchedule = notificationOff || mustStop;
			}
			if (!cancelSchedule) {
				// skipThrottle is true, so this alarm is set even if the last poll was recent.
				MyScheduleReceiver.scheduleAlarm(context, System.currentTimeMillis() + (isForeground ? 15000L : 300000L), true);
			}
			if (cancelSchedule) {
				MyScheduleReceiver.cancelSchedule(context);
				app.setCacheTime(0);
				app.setPaused(true);
			}
		}
		else MyScheduleReceiver.rescheduleNow(context);
	}

	/**
	 * Applies a poll response to the chat database. Code -2 removes m_code, which makes the next
	 * pollMessages stop polling and broadcast log_out. Codes 0 and 4 carry size threads, each
	 * keyed by its index (i0, u0, p0, ph0, rt0, ct0, ut0, start_id0, current_id0, m_size0), with
	 * messages keyed by index pairs (m0_0, t0_0, vs0_0). Any other code changes nothing.
	 */
	static void parseResponse(Context context, ChatDatabase db, HashMap<String, String> dataMap, SharedPreferences sp, LinkedHashMap<Integer, Integer> currentMap, ArrayList<RankedUser> rankedUsers) {
		String responseCode = dataMap != null ? dataMap.get("response_code"): null;
		if ("-2".equals(responseCode)) {
			context.getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE).edit().remove("m_code").commit();
		}
		else if ("0".equals(responseCode) || "4".equals(responseCode)) {
			int size = NumberParser.parseInt(dataMap.get("size"), 0);
			if (size > 0) {
				// This server timestamp is the receive date given to every message of the
				// response.
				long timestamp = NumberParser.parseLong(dataMap.get("timestamp"), 0);
				Date now = new Date(timestamp);
				GalsaNorApp app = (GalsaNorApp) context.getApplicationContext();

				for (int i = 0; i < size; i++) {
					int id = NumberParser.parseInt(dataMap.get("i" + i), -1);
					String username = dataMap.get("u" + i);
					int pictureId = NumberParser.parseInt(dataMap.get("p" + i), -1);
					String photoHash = dataMap.get("ph" + i);
					String readTime = dataMap.get("rt" + i);
					Date readDate = null;
					if (readTime != null) {
						long readMillis = NumberParser.parseLong(readTime, -1);
						readDate = new Date(readMillis);
					}
					long chatMillis = NumberParser.parseLong(dataMap.get("ct" + i), -1);
					long timeMillis = NumberParser.parseLong(dataMap.get("ut" + i), -1);
					// chatTime comes from ut; ct is only compared with the stored update date
					// below.
					Date chatTime = new Date(timeMillis);
					int startId = NumberParser.parseInt(dataMap.get("start_id" + i), -1);
					int currentId = NumberParser.parseInt(dataMap.get("current_id" + i), -1);
					Date lastActiveDate = new Date();
					int msize = NumberParser.parseInt(dataMap.get("m_size" + i), -1);
					int unreadMessages = 0;
					ArrayList<InstantMessage> messages = new ArrayList<InstantMessage>();
					for (int j = 0; j < msize; j++) {
						String msg = TextCodec.decode(dataMap.get("m" + i + "_" + j));
						String time = dataMap.get("t" + i + "_" + j);
						// A message counts as unread unless its vs flag is Y.
						boolean unViewed = !"Y".equals(dataMap.get("vs" + i + "_" + j));
						messages.add(new InstantMessage(0, id, msg, time, !unViewed, now));
						if (unViewed) {
							unreadMessages++;
						}
					}

					int saved = sp.getInt("saved_messages", AppConstants.defaultSavedMessages);
					boolean added = false;

					// Serialize the read-modify-write of a thread record
					synchronized (syncLock) {
						ImPartner oldItem = db.getPartner(id);
						Date oldSeenTime = now;

						// With a currentMap, a known thread is merged only when the stored
						// currentId equals start_id, and it keeps its stored lastSeenDate.
						// Example: stored 38, start_id 40, current_id 45 puts id→38 in the map and
						// saves nothing.
						if (currentMap != null) {
							if (oldItem != null) {
								// A chat time newer than the stored update date resets the stored
								// currentId to -1 through updatePartnerIfCurrent, passing the old
								// value as the expected one, and skips the thread.
								if (oldItem.updateDate != null && chatMillis > oldItem.updateDate.getTime()) {
									currentMap.put(id, -1);
									int count = oldItem.currentId;
									oldItem.currentId = -1;
									db.updatePartnerIfCurrent(oldItem, count);
									continue;
								}

								if (oldItem.currentId == startId) {
									oldSeenTime = oldItem.lastSeenDate;
								}
								else {
									if (oldItem.currentId != currentId) {
										currentMap.put(id, oldItem.currentId);
									}
									continue;
								}
							}
							else {
								// An unknown thread is accepted only with start_id -1; any other
								// start_id records -1 in the map and skips it.
								if (startId == -1) {
									oldSeenTime = now;
								}
								else {
									currentMap.put(id, -1);
									continue;
								}
							}
						}
						else {
							// Without a currentMap, start_id must equal the stored currentId, or
							// -1 when no record exists. A mismatch is skipped, and a match takes
							// now as the seen time.
							int oldCount = oldItem != null ? oldItem.currentId : -1;
							if (startId == oldCount) {
								oldSeenTime = now;
							}
							else {
								continue;
							}
						}

						// The thread whose id equals getShownPartnerId is not flagged as unread.
						boolean unreadMessageFlag = app.getShownPartnerId() != id && msize != 0;
						// Both unread flags get the same value, and a thread with m_size 0 never
						// sets them.
						ImPartner partnerItem = new ImPartner(id, username, pictureId, photoHash,
								unreadMessageFlag, unreadMessageFlag, currentId, lastActiveDate, readDate, chatTime, oldSeenTime);

						// A thread with no messages is not written, so added stays false and its
						// sender is not ranked.
						if (messages.size() > 0) {
							added = oldItem == null
									? db.savePartnerWithMessages(partnerItem, messages, saved)
									: db.updatePartnerWithMessages(partnerItem, startId, messages, saved);
						}
					}

					// Senders are ranked only when the save succeeded and the server sent unviewed
					// messages. unreadCount is the count of unread messages.
					if (added && unreadMessages > 0) {
						rankedUsers.add(new RankedUser(id, username, pictureId, photoHash, unreadMessages));
					}
				}
			}
		}
	}

	/**
	 * Returns the senders allowed to trigger alerts, keeping their order. An empty alert_mode
	 * returns the same list object. F keeps favorites, and any other value keeps those whose
	 * favorite entry shows the VIP badge.
	 */
	private static ArrayList<RankedUser> filterAlertTargets(ChatDatabase db, SharedPreferences sp, ArrayList<RankedUser> rankedUsers) {
		String alertMode = sp.getString("alert_mode", "");
		if (!"".equals(alertMode)) {
			if ("F".equals(alertMode)) {
				// Favorites
				ArrayList<RankedUser> users = new ArrayList<RankedUser>();
				for (int i = 0; i < rankedUsers.size(); i++) {
					RankedUser user = rankedUsers.get(i);
					if (db.isFavorite(user.getId())) users.add(user);
				}
				rankedUsers = users;
			}
			else {
				ArrayList<RankedUser> vipUsers = new ArrayList<RankedUser>();
				for (int i = 0; i < rankedUsers.size(); i++) {
					RankedUser user = rankedUsers.get(i);
					UserListItem item = db.getFavorite(user.getId());
					if (item != null && item.showsVipBadge()) vipUsers.add(user);
				}
				rankedUsers = vipUsers;
			}
		}
		return rankedUsers;
	}

    @Override
    public IBinder onBind(Intent intent) {
		return binder;
    }
}
