/*
 * Turns a flat key-value server response into a list of UserItem objects and passes it to the
 * listener exactly once per response.
 */
package com.galsanor.android.common;

import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;
import java.util.LinkedList;

import lib.util.text.NumberParser;
import lib.util.text.TextCodec;

/**
 * Handles the {@link ResponseCallback} for User lists.
 */
public final class UsersResponseHandler implements ResponseCallback {

    public UsersResponseHandler(UsersLoadedListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onResponse(HashMap response) {
        String returnCode = (String) response.get("response_code");
        LinkedList<UserItem> users = new LinkedList<UserItem>();

        // Only response code "0" is parsed; any other code, or a missing one, still delivers an
        // empty list.
        if ("0".equals(returnCode)) {

            int total = NumberParser.parseInt((String) response.get("size"), 0);

            // Entry i is spread across keys with the index appended, so a size of 2 reads i0, u0,
            // p0, ph0, a0, m0, l0 and c0, then the same keys ending in 1. Numeric fields are
            // parsed with -1 as the fallback value, and a photo id of -1 makes the adapters show
            // the private-photo icon.
            for (int i = 0; i < total; i++) {
                int userId = NumberParser.parseInt((String) response.get("i" + i), -1);
                String username = (String) response.get("u" + i);
                int photoId = NumberParser.parseInt((String) response.get("p" + i), -1);
                String photoHash = (String) response.get("ph" + i);
                int age = NumberParser.parseInt((String) response.get("a" + i), -1);
                // The user counts as male only for the exact value "Y".
                boolean male = "Y".equals(response.get("m" + i));
                String location = (String) response.get("l" + i);
                if (location != null) {
                    location = TextCodec.decode(location);
                }
                int countryId = NumberParser.parseInt((String) response.get("c" + i), -1);

                // The ignored flag is never taken from the response, so every parsed user starts
                // as not ignored.
                users.add(new UserItem(userId, username, photoId, photoHash,
                        age, male, location, countryId, false));
            }
        }

        listener.onUsersLoaded(users);
    }

    private UsersLoadedListener listener;
}
