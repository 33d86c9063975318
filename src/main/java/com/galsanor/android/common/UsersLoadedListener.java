package com.galsanor.android.common;

import java.util.LinkedList;

/**
 * Callback for when Users are loaded
 */
public interface UsersLoadedListener {
    public void onUsersLoaded(LinkedList<UserItem> users);
}
