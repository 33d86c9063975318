package com.galsanor.android.common;

/**
 * POJO for a photo of a user: private or not, primary or not
 */
public final class FlaggedUser extends BaseUser {

    public boolean isPrivate;
    public boolean isPrimary;

    public FlaggedUser(int id, String username, int photoId, String photoHash, boolean isPrivate, boolean isPrimary) {
        super(id, username, photoId, photoHash);
        this.isPrivate = isPrivate;
        this.isPrimary = isPrimary;
    }
}
