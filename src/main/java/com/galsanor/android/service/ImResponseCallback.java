package com.galsanor.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.RankedUser;
import com.galsanor.android.common.ServerRequest;
import com.weirdtown.android.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles the answer of /android/im_get. Threads that parseResponse left in currentMap (their
 * start_id did not follow on from the stored count) are asked for once more, with the same post
 * minus the user's message and with reload_size = n and the pairs ri0/rc0 ... ri(n-1)/rc(n-1):
 * the thread id and the count the device holds (-1 for the whole thread). That answer is parsed
 * with currentMap null, and the first answer, which holds the send result, goes on to
 * notifyAboutMessages.
 */
final class ImResponseCallback implements ResponseCallback {

	private final Context context;
	private final ChatDatabase db;
	private final SharedPreferences sp;
	private final LinkedHashMap<Integer, Integer> currentMap;
	private final ArrayList<RankedUser> rankedUsers;
	private final boolean replied;
	private final boolean threadFlagged;
	private final List<NameValuePair> postParams;

	// Set while the threads left in currentMap are asked for again.
	private HashMap<String, String> firstAnswer = null;

	ImResponseCallback(Context context, ChatDatabase db, SharedPreferences sp, LinkedHashMap<Integer, Integer> currentMap,
			ArrayList<RankedUser> rankedUsers, boolean replied, boolean threadFlagged, List<NameValuePair> postParams, int viewedPartnerId) {
		this.context = context;
		this.db = db;
		this.sp = sp;
		this.currentMap = currentMap;
		this.rankedUsers = rankedUsers;
		this.replied = replied;
		this.threadFlagged = threadFlagged;
		// viewedPartnerId, the thread on screen at the poll, already rides in postParams as viewed_id.
		this.postParams = postParams;
	}

	@Override
	public final void onResponse(final HashMap data) {
		HashMap<String, String> dataMap = data;
		if (firstAnswer == null) {
			ImGetService.parseResponse(context, db, dataMap, sp, currentMap, rankedUsers);
			if (currentMap.size() > 0) {
				firstAnswer = dataMap;
				ServerRequest.postAnonymous("/android/im_get", reloadParams(), this);
				return;
			}
		}
		else {
			ImGetService.parseResponse(context, db, dataMap, sp, null, rankedUsers);
			dataMap = firstAnswer;
		}
		// With no new message to alert about, the missed-message reminder may sound instead.
		if (rankedUsers.size() == 0) {
			ImGetService.playReminderIfDue(context, sp);
		}
		ImGetService.notifyAboutMessages(context, db, dataMap, sp, rankedUsers, replied, threadFlagged);
	}

	private List<NameValuePair> reloadParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < postParams.size(); i++) {
			NameValuePair pair = postParams.get(i);
			if (!"message".equals(pair.getName())) params.add(pair);
		}
		params.add(new BasicNameValuePair("reload_size", String.valueOf(currentMap.size())));
		int i = 0;
		for (Iterator<Map.Entry<Integer, Integer>> it = currentMap.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry<Integer, Integer> entry = it.next();
			params.add(new BasicNameValuePair("ri"+i, String.valueOf(entry.getKey())));
			params.add(new BasicNameValuePair("rc"+i, String.valueOf(entry.getValue())));
		}
		return params;
	}
}
