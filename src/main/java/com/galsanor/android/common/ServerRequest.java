/*
 * Sends POST requests to paths under AppConstants.apiBaseUrl through PostRequestTask in three
 * forms: with the stored log-in credentials prepended, with the caller's data only, and with no
 * activity or error message. Only postWithLogin can check connectivity first and send the user to
 * the log-in screen when credentials are missing. The class also builds the trace URL and reads
 * the grid-or-list display preference.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galsanor.android.LogInActivity;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.PostRequestTask;
import com.weirdtown.android.ResponseCallback;
import com.weirdtown.android.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ServerRequest {
	/**
	 * For example, an apiBaseUrl of B gives B + "/android/trace".
	 */
	public static String getTraceUrl() {
		return new StringBuilder(String.valueOf(AppConstants.apiBaseUrl)).append(TRACE_URL).toString();
	}

    /**
     * Shows the offline message as a side effect and returns false when TimeUtils.isOnline reports
     * no connection.
     */
    public static boolean checkOnline(Context context) {
        boolean online = TimeUtils.isOnline(context);

        if (!online) {
            DialogHelper.showMessage(context, false, "This function is unavailable because you are offline. Please turn on your data connection to continue.");
        }

        return online;
    }

    public static void postWithLogin(Activity activity, String url, List<NameValuePair> postData, ResponseCallback handler) {
        postWithLogin(activity, url, postData, handler, false);
    }

	/**
	 * The four-argument form above passes checkOnline as false, so it never shows the connectivity
	 * dialog or stops for lack of a connection.
	 */
	public static void postWithLogin(Activity activity, String url, List<NameValuePair> postData, ResponseCallback handler, boolean checkOnline) {
        if (checkOnline) {
            if (!checkOnline(activity)) {
                return;
            }
        }

		SharedPreferences prefs = activity.getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);

		String username = prefs.getString("username", null);
        String mCode = prefs.getString("m_code", null);
		
		// A missing credential ends the call with no request: the log-in screen starts in a new,
		// cleared task with logged_out set to true, and the handler is never called.
		if ((username == null) || (mCode == null)) {
			Intent newIntent = new Intent(activity.getApplicationContext(), LogInActivity.class);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			newIntent.putExtra("logged_out", true);
			activity.startActivity(newIntent);
			return;
		}
		
		// Credentials go first, followed by the caller's pairs; a null postData sends just the
		// credentials.
		List<NameValuePair> realPostData = new ArrayList<NameValuePair>();
		realPostData.add(new BasicNameValuePair("username", username));
        realPostData.add(new BasicNameValuePair("m_code", mCode));

		if (postData != null) {
			realPostData.addAll(postData);
		}
		
		String fullUrl = new StringBuilder(String.valueOf(AppConstants.apiBaseUrl)).append(url).toString();
		// The wrapper receives the relative url and the caller's original postData, not the list
		// with credentials, together with the caller's handler.
		ServerResponseHandler wrappedHandler = new ServerResponseHandler(activity, url, postData, handler);
		new PostRequestTask(activity, realPostData, wrappedHandler, "Unable to connect. Please try again later.")
				.execute(new String[]{fullUrl});
	}

    public static void postUnauthenticated(Activity activity, String url, List<NameValuePair> postData, ResponseCallback handler) {
        String fullUrl = new StringBuilder(String.valueOf(AppConstants.apiBaseUrl)).append(url).toString();
        new PostRequestTask(activity, postData, handler, "Unable to connect. Please try again later.")
                .execute(new String[]{fullUrl});
    }

    public static void postAnonymous(String url, List<NameValuePair> postData, ResponseCallback handler) {
        String fullUrl = new StringBuilder(String.valueOf(AppConstants.apiBaseUrl)).append(url).toString();
        // Passes null for both the activity and the error text, unlike the other two forms.
        new PostRequestTask(null, postData, handler, null).execute(new String[]{fullUrl});
    }

	/** True unless the member chose the list ("L"). */
	public static boolean isGridDisplayMode(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
		return !"L".equals(prefs.getString("list_display_mode", null));
	}

	private static String TRACE_URL = "/android/trace";
}
