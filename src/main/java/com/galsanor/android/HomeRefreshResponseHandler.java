/*
 * Applies the home screen's partner-list refresh response. It rebuilds partners from indexed
 * response keys, saves them, merges in local partners the response left out, prunes stale threads
 * at most every 12 hours and may show an announcement. Known partners keep their local ids and
 * dates, looked up in homeActivity.items. The merged list replaces homeActivity.items before
 * refreshList redraws the screen. Apart from the update and verification exits, every response
 * ends by stopping the refresh animation and, if a refresh is pending, finishing it.
 */
package com.galsanor.android;

import lib.util.text.NumberParser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.galsanor.android.common.AppConstants;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.PartnerListAdapter;
import com.galsanor.android.service.MyScheduleReceiver;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;
import com.weirdtown.android.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

final class HomeRefreshResponseHandler implements ResponseCallback {

	final HomeActivity homeActivity;

	HomeRefreshResponseHandler(final HomeActivity act) {
		homeActivity = act;
	}

	@Override
	public final void onResponse(final HashMap data) {

		if (data != null) {

			// Only response code 0 changes state. Other codes and a null map fall straight through
			// to the animation and refresh cleanup at the end.
			if ("0".equals(data.get("response_code"))) {

				if ("Y".equals(data.get("bad_version"))) {
					MyScheduleReceiver.cancelSchedule(homeActivity);
					DialogHelper.showMessage(homeActivity,
							"An update is required. This app will not function properly until you update it to the latest version.");
					((GalsaNorApp) homeActivity.getApplicationContext()).setCacheTime(0L);
					return;
				}

				if ("Y".equals(data.get("verification_needed"))) {

					MyScheduleReceiver.cancelSchedule(homeActivity);

					String title = homeActivity.getResources().getString(R.string.title_activity_verify_email);

					final Intent viewIntent = new Intent(homeActivity.getApplicationContext(), WebViewActivity.class);
					viewIntent.putExtra("next_url", "/android/verify_email_start");
					viewIntent.putExtra("title", title);
					homeActivity.startActivity(viewIntent);

					((GalsaNorApp) homeActivity.getApplicationContext()).setCacheTime(0L);

					// The home screen closes so that the verification page takes over; this exit
					// also skips the list update.
					homeActivity.finish();
					return;
				}

				ArrayList<ImPartner> newList = new ArrayList<ImPartner>();
				ArrayList<ImPartner> storageList = new ArrayList<ImPartner>();

				// Each partner n, for n from 0 to size-1, is spread over keys such as i0, u0, p0,
				// ph0, nv0, uv0, rt0 and ut0. A missing or bad size gives 0 and an empty response
				// list.
				int size = NumberParser.parseInt((String) data.get("size"), 0);
				long currentTimeMillis = NumberParser.parseLong((String) data.get("timestamp"), 0L);
				Date currentTime = new Date(currentTimeMillis);

				for (int i = 0; i < size; i++) {

					int partnerId = NumberParser.parseInt((String) data.get("i" + i), -1);
					String partnerName = (String) data.get("u" + i);
					int photoId = NumberParser.parseInt((String) data.get("p" + i), -1);
					String photoHash = (String) data.get("ph" + i);
					boolean newFlag = "Y".equals(data.get("nv" + i));
					boolean unreadFlag = "Y".equals(data.get("uv" + i));

					String readTime = (String) data.get("rt" + i);
					Date readDate = null;
					// readDate stays null when rt is absent. An unparseable value gives Date(-1)
					// instead.
					if (readTime != null) {
						long readTimeMillis = NumberParser.parseLong(readTime, -1L);
						readDate = new Date(readTimeMillis);
					}

					Date updateDate = null;
					String unreadTimeString = (String) data.get("ut" + i);
					// Unlike rt, ut is always turned into a Date, so every partner built here has
					// a non-null updateDate.
					long updateDateMillis = NumberParser.parseLong(unreadTimeString, -1);
					updateDate = new Date(updateDateMillis);

					int currentId = -1;
					Date startDate = null;
					// A partner with no local item starts with the server timestamp as its
					// last-seen date, current id -1 and no start date.
					Date lastSeenDate = currentTime;

					// For a known partner, the current id, start date and last-seen date come from the
					// local item and not from the response.
					ImPartner previous = HomeActivity.findPartner(homeActivity.items, partnerId);
					if (previous != null) {

						currentId = previous.currentId;
						startDate = previous.startDate;
						lastSeenDate = previous.lastSeenDate;

						// An unchanged read time means nothing was read since the last refresh. If
						// the server now reports the thread unread while the local item was read,
						// both flags are cleared. Example: local readDate 1000 and unread false,
						// response rt 1000 and uv Y, result unread false and new false.
						if (previous.readDate != null && previous.readDate.equals(readDate)) {

							if (unreadFlag && !previous.unreadFlag) {
								unreadFlag = false;
								newFlag = false;
							}
						}
					}

					newList.add(new ImPartner(partnerId, partnerName, photoId,
							photoHash,
							newFlag, unreadFlag, currentId,
							startDate, readDate,
							updateDate, lastSeenDate));

					// The stored copy always has newFlag false, so the new marker exists only in
					// the in-memory list built for display.
					storageList.add(new ImPartner(partnerId, partnerName, photoId,
							photoHash, false,
							unreadFlag, currentId,
							startDate, readDate,
							updateDate, lastSeenDate));
				}

				// Only partners from this response are saved; the local-only items appended below
				// are not rewritten.
				homeActivity.store.savePartners(storageList);

				// append items not returned by this refresh
				// don't display empty item!
				for (int k = 0; k < homeActivity.items.size(); k++) {

					ImPartner item = homeActivity.items.get(k);
					// EMPTY_ITEM is matched by reference and ends the scan, so neither it nor
					// anything after it is carried over.
					if (item == PartnerListAdapter.EMPTY_ITEM) {
						break;
					}

					// Local partners that the response omitted stay on screen, placed after the
					// response's own entries.
					if (HomeActivity.findPartner(newList, item.getId()) == null) {
						newList.add(item);
					}
				}

				// periodically delete old threads with few messages

				SharedPreferences settings = homeActivity.getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
				String lowestCountStr = settings.getString("deletion_threshold", null);
				// A missing or invalid threshold falls back to AppConstants.defaultDeletionThreshold.
				int lowestCount = NumberParser.parseInt(lowestCountStr, AppConstants.defaultDeletionThreshold);

				GalsaNorApp chatApp = (GalsaNorApp) homeActivity.getApplicationContext();
				long mostRecentMillis = chatApp.getLastPruneTime();
				// Pruning runs only when more than 12 hours have passed since the last pruning.
				boolean deleting = TimeUtils.hasElapsed(mostRecentMillis, DateUtils.HOUR_IN_MILLIS * 12);
				if (deleting) {

					boolean changed = false;
					for (int k = 0; k < newList.size(); k++) {

						ImPartner item = newList.get(k);
						// Only a null updateDate, or a time of exactly 0, maps to 0 here.
						long updateDateMillis = item.updateDate != null ? item.updateDate.getTime() : 0;

						// A null updateDate counts as old. Age is measured against the server
						// timestamp, not the device clock.
						if (updateDateMillis == 0 || currentTimeMillis - updateDateMillis > DateUtils.WEEK_IN_MILLIS) {

							// delete this one, 'cause it's old!
							boolean isDeleted = homeActivity.store.deletePartnerIfFewMessages(item.getId(), lowestCount);

							if (isDeleted) {
								// Any deletion makes the merged list stale, so below it is
								// replaced by a fresh read of the store, in-memory flags included.
								changed = true;
							}
						}
					}

					// read table again, because it changed!
					newList = changed ? homeActivity.store.getPartners() : newList;

					// The prune time uses the device clock while the ages above use the server
					// timestamp. It is recorded even when nothing was deleted, so the next pruning
					// waits another 12 hours.
					chatApp.setLastPruneTime(System.currentTimeMillis());
				}

				// The items list is replaced, not edited, before refreshList redraws the home
				// screen.
				homeActivity.items = newList;
				homeActivity.refreshList();

				String announceIdStr = (String) data.get("announce_id");
				// A missing or bad announce_id gives -1, which never shows a dialog.
				int announceId = NumberParser.parseInt(announceIdStr, -1);

				// Each announcement id is shown until the user dismisses it.
				if (announceId > 0 && chatApp.getDismissedAnnouncementId() < announceId) {

					String message = (String) data.get("announce");
					message += " Would you like us to stop showing you this message?";

					DialogInterface.OnClickListener callback = new AnnouncementDismissListener(this, announceId);

					String title = "Announcement";
					// Only the dialog callback records the id, so until it runs the same
					// announcement is offered again on each successful refresh.
					DialogHelper.showConfirm(homeActivity, title, message, callback);
				}
			}
		}

		// Runs for every response, a null map included. Pending animation posts are removed and
		// the icon's animated background is replaced by a static drawable.
		if (homeActivity.refreshAnimation != null) {
			final ImageView refreshIcon = (ImageView) homeActivity.findViewById(R.id.imageRefresh);
			refreshIcon.removeCallbacks(homeActivity.refreshAnimation);
			refreshIcon.setBackgroundResource(R.drawable.ic_dummy);
		}

		// The toast and HomeActivity.finishRefresh happen only while homeActivity.refreshing is
		// set.
		if (homeActivity.refreshing) {
			Toast.makeText(homeActivity, "Refreshed!", Toast.LENGTH_LONG).show();
			HomeActivity.finishRefresh(homeActivity);
		}
	}
}
