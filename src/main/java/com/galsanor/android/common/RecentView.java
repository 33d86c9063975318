package com.galsanor.android.common;

/**
 * A recently viewed member: whether they have a profile (1 yes, 2 no, 0 unknown) and when the
 * device last checked them.
 */
public final class RecentView {
	public int userId;
	public int profileStatus;
	public long deviceRefreshTime;

	public RecentView(int userId, int profileStatus, long deviceRefreshTime) {
		this.userId = userId;
		this.profileStatus = profileStatus;
		this.deviceRefreshTime = deviceRefreshTime;
	}
}
