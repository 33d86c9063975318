package com.galsanor.android.common;

import java.util.Date;

/**
 * One stored message of a conversation; fromMe is true for the user's own messages.
 */
public final class InstantMessage {
	public int id;
	public int partnerId;
	public String message;
	public String tag;
	public boolean fromMe;
	public Date creationTime;

	public InstantMessage(int id, int partnerId, String message, String tag, boolean fromMe, Date creationTime) {
		this.id = id;
		this.partnerId = partnerId;
		this.message = message;
		this.tag = tag;
		this.fromMe = fromMe;
		this.creationTime = creationTime;
	}
}
