package com.galsanor.android.common;

/**
 * POJO for a user with two flags
 */
public final class FlaggedUser extends BaseUser {

    public boolean hasPhoto;
    public boolean isNew;

    public FlaggedUser(int id, String username, int photoId, String photoHash, boolean hasPhoto, boolean isNew) {
        super(id, username, photoId, photoHash);
        this.hasPhoto = hasPhoto;
        this.isNew = isNew;
    }
}
