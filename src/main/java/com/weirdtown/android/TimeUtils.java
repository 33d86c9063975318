package com.weirdtown.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class TimeUtils {

	/** True when the active network is connected. */
	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when more than ms have passed since time. A time of 0 has always elapsed; so has a time
	 * ahead of the clock (the clock was set back), so that no wait lasts until the clock gets there.
	 */
	public static boolean hasElapsed(long time, long ms) {
		long now = System.currentTimeMillis();
		return now < time || now - time > ms;
	}
}
