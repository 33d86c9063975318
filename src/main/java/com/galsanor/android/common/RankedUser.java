package com.galsanor.android.common;

/**
 * POJO for a user with a count of unread messages
 */
public final class RankedUser extends BaseUser {

    public int unreadCount;

    public RankedUser(int id, String username, int photoId, String photoHash, int unreadCount) {
        super(id, username, photoId, photoHash);
        this.unreadCount = unreadCount;
    }
}
