/*
 * Carries the per-user fields that the grid and list adapters in this package read directly: age,
 * sex, location, country flag id and an ignored flag.
 */
package com.galsanor.android.common;

/**
 * POJO for a user shown in lists and grids
 */
public final class UserItem extends BaseUser {

    /**
     * Gives id and photo id zero with a null name and hash; PhotoGridAdapter.loadMoreSentinel is
     * built this way.
     */
    public UserItem () {
        super(0, null, 0, null);
    }

    public UserItem(int id, String username, int photoId, String photoHash,
                    int age, boolean male, String location, int countryId, boolean ignored) {
        super(id, username, photoId, photoHash);
        this.age = age;
        this.male = male;
        this.location = location;
        this.flagId = countryId;
        this.imIgnored = ignored;
    }

    int age;
    boolean male;
    String location;
    int flagId;
    boolean imIgnored;
}
