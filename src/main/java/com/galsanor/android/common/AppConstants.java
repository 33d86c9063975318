package com.galsanor.android.common;

public final class AppConstants {
	public static String apiBaseUrl = "http://api.example";
	public static String photoBaseUrl = "http://web.example";

	public static int pollIntervalMs = 1000;

	public static int pageSize = 10;
	
	public static int staleAfterMs = 180000;
	public static int retryDelayMs = 5000;
	public static int refreshIntervalMs = 60 * 1000;  // 1 minute

	public static int stateIdle = 0;
	public static int stateLoading = 1;
	public static int stateDone = 2;
}
