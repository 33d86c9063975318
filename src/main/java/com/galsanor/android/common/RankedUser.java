package com.galsanor.android.common;

/**
 * POJO for a user with a rank
 */
public final class RankedUser extends BaseUser {

    public int rank;

    public RankedUser(int id, String username, int photoId, String photoHash, int rank) {
        super(id, username, photoId, photoHash);
        this.rank = rank;
    }
}
