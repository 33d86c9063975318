/*
 * Turns a member-list response into UserItem objects and hands them to a UsersLoadedListener,
 * updating the shared GroupListState for the next page request. The response is a flat map: a
 * count under "size" and, for each index i, fields under short keys with i appended ("i0", "u0",
 * "p0" and so on). The callback also sets the screen title from "name". When the list is empty it
 * shows a dialog instead of calling the listener. A null response, or one whose code is not "0",
 * is ignored.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.widget.TextView;

import com.galsanor.android.R;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;
import lib.util.text.NumberParser;
import lib.util.text.TextCodec;

import java.util.HashMap;
import java.util.LinkedList;

public final class MemberListCallback implements ResponseCallback {

	private GroupListState state;
	private UsersLoadedListener adapter;
	private Activity activity;
	
	public MemberListCallback(Activity activity, UsersLoadedListener adapter, GroupListState state) {
		this.activity = activity;
		this.adapter = adapter;
		
		this.state = state;
	}

	@Override
	public final void onResponse(HashMap result) {
		if (result != null) {
			Object responseCode = result.get("response_code");
			if ("0".equals(responseCode)) {
				String name = (String) result.get("name");
				if (name != null) {
					String titleStr = TextCodec.decode(name);
					// The hosting activity's layout must contain a textTitle view.
					TextView titleView = (TextView) activity.findViewById(R.id.textTitle);
					titleView.setText(titleStr);
				}
				
				String sizeStr = (String) result.get("size");
				
				// A missing or unparseable size counts as 0 and leads to the empty-list dialog.
				int sizeInt = NumberParser.parseInt(sizeStr, 0);
				if(sizeInt != 0) {
					LinkedList newItems = new LinkedList();
					// For example, size "2" reads i0, u0, p0, ph0, a0, m0, l0, c0 and ig0, then
					// the same keys ending in 1. Missing or unparseable numbers become -1, and
					// missing text fields stay null.
					for(int i=0; i<sizeInt; i++) {
						String userId = (String) result.get("i" + i);
						int userIdInt = NumberParser.parseInt(userId, -1);
						
						String username = (String) result.get("u" + i);
						
						String photoIdStr = (String) result.get("p" + i);
						int photoIdInt = NumberParser.parseInt(photoIdStr, -1);
						
						String photoHash = (String) result.get("ph" + i);
						
						String ageStr = (String) result.get("a" + i);
						int ageInt = NumberParser.parseInt(ageStr, -1);
						
						// Only an exact "Y" counts as true, so a missing key gives false.
						boolean male = "Y".equals(result.get("m" + i));

						String locStr = (String) result.get("l" + i);
						if(locStr != null) {
							locStr = TextCodec.decode(locStr);
						}
						
						String flagStr = (String) result.get("c" + i);
						int flagInt = NumberParser.parseInt(flagStr, -1);
						
						boolean imIgnored = "Y".equals(result.get("ig" + i));
						
						newItems.add(new UserItem(userIdInt, username, photoIdInt, photoHash, ageInt, male, locStr, flagInt, imIgnored));
					}
					
					String lastTimestamp = (String) result.get("last_timestamp");
					// The cursor moves only when last_timestamp is sent. last_user_id is read only
					// in that case, so a lone last_user_id is ignored and the previous values are
					// kept.
					if(lastTimestamp != null) {
						state.lastTimestamp = NumberParser.parseLong(lastTimestamp, -1);
						String lastUserId = (String) result.get("last_user_id");
						if(lastUserId != null) {
							state.lastUserId = NumberParser.parseInt(lastUserId, -1);
						}
					}
					
					// Unlike the cursor, these fields are overwritten on every non-empty response
					// and become null when the response omits them.
					state.groupCategory = (String) result.get("group_category");
					state.groupCode = (String) result.get("group_code");
					
					if("Y".equals(result.get("has_next"))) {
						state.hasNext = true;
					} else {
						state.hasNext = false;
					}
					
					// The listener runs after the state is updated, so hasNext and the cursor
					// already reflect this page.
					adapter.onUsersLoaded(newItems);
				} else {
					// When the list is empty, the cursor, category, code and hasNext keep their
					// previous values.
					String message = "There are no members in this " + (state.isRoom ? "room" : "group") + ".";
					DialogHelper.showDialog(activity, "Sorry!", message);
				}
			}
		}
	}

}
