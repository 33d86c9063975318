/*
 * Holds a day offset and its count, shown as one history row.
 */
package com.galsanor.android.common;

public final class DayCount {
	public int dayOffset;
	int count;
	
	public DayCount(int dayOffset, int count) {
		this.dayOffset = dayOffset;
		this.count = count;
	}
}
