/*
 * Turns a successful favorites-list server response into sorted user items, stores them in the
 * activity's local database and hands them to the activity to redisplay. A response whose
 * response_code is anything but "0" is ignored, so the current list and the database stay as they
 * were. The VIP badge flag is not in the response; it is carried over from the copy of that
 * favorite already held in the database.
 */
package com.galsanor.android;

import lib.util.text.NumberParser;

import com.galsanor.android.common.UserComparator;
import com.galsanor.android.common.UserListItem;
import com.weirdtown.android.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class FavoriteListResponseHandler implements ResponseCallback
{
	final FavoriteListActivity activity;
	
	FavoriteListResponseHandler(FavoriteListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onResponse(HashMap response)
	{
		Object responseCode = response.get("response_code");
		if ("0".equals(responseCode))
		{
			ArrayList<UserListItem> favorites = new ArrayList<UserListItem>();
			// Entries arrive under indexed keys. With size "2", the loop reads i0, u0, p0, ph0,
			// io0, ia0, deleted0, then the same keys ending in 1. 0 is passed as the parse default
			// for size.
			int size = NumberParser.parseInt((String) response.get("size"), 0);
			for (int i = 0; i < size; i++)
			{
				int partnerId = NumberParser.parseInt((String) response.get("i" + i), -1);
				String username = (String) response.get("u" + i);
				int partnerPhotoId = NumberParser.parseInt((String) response.get("p" + i), -1);
				String partnerPhotoHash = (String) response.get("ph" + i);
				boolean isOnline = "Y".equals(response.get("io" + i));
				boolean isAway = "Y".equals(response.get("ia" + i));
				boolean isDeleted = "Y".equals(response.get("deleted" + i));
				UserListItem oldItem = activity.database.getFavorite(partnerId);
				// A partner with no stored copy gets no badge.
				boolean showsVipBadge = (oldItem != null) ? oldItem.showsVipBadge() : false;
				UserListItem item = new UserListItem(partnerId, username, partnerPhotoId, partnerPhotoHash, isOnline, isAway, isDeleted, showsVipBadge);
				favorites.add(item);
			}
			// Sorting comes before saving, so the database and the activity hold the same order.
			Collections.sort(favorites, new UserComparator());
			
			activity.database.saveFavorites(favorites);
			activity.favorites = favorites;
			activity.refreshList();
		}
	}
}
