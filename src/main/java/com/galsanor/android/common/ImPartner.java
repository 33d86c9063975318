/*
 * Plain data holder for a chat partner row, read by the partner list adapter for its flags and
 * photo id; the two time getters turn an absent date into 0 so callers can compare times without
 * null checks.
 */
package com.galsanor.android.common;

import java.util.Date;

/**
 * A chat partner row: a BaseUser plus the new/unread flags, the last stored message id and four optional dates, any
 * of which may be null.
 */
public final class ImPartner extends BaseUser {

	public boolean newFlag;
	public boolean unreadFlag;
	public int currentId;
	public Date startDate;
	public Date readDate;
	public Date updateDate;
	public Date lastSeenDate;

	/**
	 * Blank partner with id 0, no name, photo id 0 and no hash; the adapter keeps one shared
	 * instance of it as its empty-row marker and compares it by identity.
	 */
	public ImPartner() {
		super(0, null, 0, null);
	}

	public ImPartner(int id, String name, int photoId, String photoHash, boolean newFlag, boolean unreadFlag, int currentId, Date startDate,
			Date readDate, Date updateDate, Date lastSeenDate) {
		super(id, name, photoId, photoHash);
		this.id = id;
		this.name = name;
		this.photoId = photoId;
		this.photoHash = photoHash;
		this.newFlag = newFlag;
		this.unreadFlag = unreadFlag;
		this.currentId = currentId;
		this.startDate = startDate;
		this.readDate = readDate;
		this.updateDate = updateDate;
		this.lastSeenDate = lastSeenDate;
	}

	public final long getStartTime() {
		return (this.startDate == null ? 0 : this.startDate.getTime());
	}

	public final long getReadTime() {
		return (this.readDate == null ? 0 : this.readDate.getTime());
	}

	@Override
	public final String toString() {
		return "ImPartnerItem [userId=" + this.id + ", username=" + this.name + ", newFlag=" + this.newFlag + "]";
	}

}
