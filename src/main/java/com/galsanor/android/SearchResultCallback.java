/*
 * Handles the username search reply. On code "0" it either reports the name as not found or opens
 * ImViewActivity for the matched member, passing the id, name, photo id and photo hash as extras.
 * Other codes do nothing.
 */
package com.galsanor.android;

import android.app.Activity;
import android.content.Intent;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class SearchResultCallback implements ResponseCallback {
    private final String username;
    private final Activity activity;

    final SearchButtonClickListener searchButtonListener;

    SearchResultCallback(final SearchButtonClickListener theSearchButtonListener, final String theUserName, final Activity theActivity) {
        this.searchButtonListener = theSearchButtonListener;
        this.username = theUserName;
        this.activity = theActivity;
    }

    @Override
    public final void onResponse(final HashMap responseMap) {
        if ("0".equals(responseMap.get("response_code"))) {
            final String badUsername = (String) responseMap.get("bad_username");
            if ("Y".equals(badUsername)) {
                final String message = "The username \"" + username + "\" is not found.";
                DialogHelper.showMessage(activity, false, message);
            } else {
                // show IM window
                final Intent intent = new Intent(activity, ImViewActivity.class);
                // Integer.parseInt throws NumberFormatException if "i" or "p" is missing or not
                // numeric, unlike the NumberParser calls elsewhere that fall back to -1.
                intent.putExtra("user_id", Integer.parseInt((String) responseMap.get("i")));
                intent.putExtra("username", (String) responseMap.get("u"));
                intent.putExtra("photo_id", Integer.parseInt((String) responseMap.get("p")));
                intent.putExtra("photo_hash", (String) responseMap.get("ph"));
                // The listener's activity is the same SearchByUsernameActivity that
                // SearchButtonClickListener passed in as activity.
                searchButtonListener.activity.startActivity(intent);
            }
        }
    }

}
