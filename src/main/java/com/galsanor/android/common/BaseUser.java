/*
 * Holds a user's id, name and photo reference, and turns that reference into a thumbnail or
 * full-size image URL under AppConstants.photoBaseUrl; the subclasses in this package add their
 * own fields on top.
 */
package com.galsanor.android.common;

/**
 * POJO for a user and their photo
 */
public class BaseUser {

    public BaseUser(int id, String username, int photoId, String photoHash) {
        super();
        this.id = id;
        this.name= username;
        this.photoId = photoId;
        this.photoHash = photoHash;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final int getPhotoId() {
        return photoId;
    }

    public final String getPhotoHash() {
        return photoHash;
    }

    public final String getThumbUrl() {
        return buildPhotoUrl(false);
    }

    /**
     * Yields null unless photoId is positive, since the two checks together reduce to photoId > 0;
     * zero and negative ids are left to callers. For id 5, photoId 7, hash "ab" and full false,
     * the result is photoBaseUrl + "/photos/thumb/5_7_ab.jpg".
     */
    public final String buildPhotoUrl(boolean full) {

        String url = null;

        if (photoId != 0 && photoId >= 0) {
            String type = full ? "full" : "thumb";
            url = new StringBuilder(String.valueOf(AppConstants.photoBaseUrl)).append("/photos/").append(type).append("/").append(id).append("_").
                    append(photoId).append("_").append(photoHash).append(".jpg").toString();
        }

        return url;
    }

    protected int id;
    protected String name;
    protected int photoId;
    protected String photoHash;
}
