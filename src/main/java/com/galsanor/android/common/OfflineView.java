package com.galsanor.android.common;

/**
 * A conversation seen while offline, queued to be reported with the next poll.
 */
public final class OfflineView {
	public int userId;
	public int currentId;
	public long receivedTime;

	public OfflineView(int userId, int currentId, long receivedTime) {
		this.userId = userId;
		this.currentId = currentId;
		this.receivedTime = receivedTime;
	}
}
