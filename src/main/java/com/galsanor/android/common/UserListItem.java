/*
 * A user row that adds presence and account flags to BaseUser; UserComparator sorts on the online
 * and away flags.
 */
package com.galsanor.android.common;

public final class UserListItem extends BaseUser {
	public boolean online;
	public boolean away;
	public boolean deleted;
	public boolean vip;
	
	public UserListItem(int id, String name, int photoId, String photoHash, boolean online, boolean away, boolean deleted, boolean vip) {
		super(id, name, photoId, photoHash);
		this.online = online;
		this.away = away;
		this.deleted = deleted;
		this.vip = vip;
	}
	
	/**
	 * A deleted user never shows the VIP badge, even when vip is true.
	 */
	public final boolean showsVipBadge() {
		if (this.deleted) {
			return false;
		} else {
			return this.vip;
		}
	}
}
