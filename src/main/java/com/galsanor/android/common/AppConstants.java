/*
 * Shared static settings: the API and photo base URLs that request and photo-URL code prepend,
 * numeric defaults, timings in milliseconds, and the status codes 0, 1 and 2.
 */
package com.galsanor.android.common;

public final class AppConstants {
	public static String apiBaseUrl = "http://api.example";
	public static String photoBaseUrl = "http://web.example";

	public static int defaultSavedMessages = 1000;

	public static int defaultDeletionThreshold = 10;
	
	/**
	 * 180000 ms is three minutes.
	 */
	public static int staleAfterMs = 180000;
	public static int retryDelayMs = 5000;
	public static int refreshIntervalMs = 60 * 1000;  // 1 minute

	public static int statusOffline = 0;
	public static int statusOnline = 1;
	public static int statusAway = 2;
}
