/*
 * Mutable paging state for a member list; MemberListCallback fills in the cursor, category, code
 * and hasNext from each response.
 */
package com.galsanor.android.common;

public final class GroupListState {

	public int pageIndex = 0;
	public int pageCount = 0;
	public boolean isRoom = false;
	public long lastTimestamp = 0;
	public int lastUserId = 0;
	public String groupCategory = null;
	public String groupCode = null;
	public boolean hasNext = false;	

}
