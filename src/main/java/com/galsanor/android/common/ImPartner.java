package com.galsanor.android.common;

import java.util.Date;

/**
 * A chat partner row: a BaseUser plus the new/unread flags, a count and four optional dates, any
 * of which may be null.
 */
public final class ImPartner extends BaseUser {

	public boolean newFlag;
	public boolean unreadFlag;
	public int count;
	public Date startDate;
	public Date endDate;
	public Date joinDate;
	public Date lastSeenDate;

	public ImPartner() {
		// Blank partner with id 0 and no photo; PartnerListAdapter.EMPTY_ITEM is one of these and
		// is matched by reference, not by field values.
		super(0, null, 0, null);
	}

	public ImPartner(int id, String name, int photoId, String photoHash, boolean newFlag, boolean unreadFlag, int count, Date startDate,
			Date endDate, Date joinDate, Date lastSeenDate) {
		super(id, name, photoId, photoHash);
		this.id = id;
		this.name = name;
		this.photoId = photoId;
		this.photoHash = photoHash;
		this.newFlag = newFlag;
		this.unreadFlag = unreadFlag;
		this.count = count;
		this.startDate = startDate;
		this.endDate = endDate;
		this.joinDate = joinDate;
		this.lastSeenDate = lastSeenDate;
	}

	/**
	 * A null start date reads as 0, so callers can compare times without a null check.
	 */
	public final long getStartTime() {
		return (this.startDate == null ? 0 : this.startDate.getTime());
	}

	public final long getEndTime() {
		return (this.endDate == null ? 0 : this.endDate.getTime());
	}

	@Override
	public final String toString() {
		return "ImPartnerItem [userId=" + this.id + ", username=" + this.name + ", newFlag=" + this.newFlag + "]";
	}

}
