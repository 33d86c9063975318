/*
 * Wraps a ResponseCallback so that server-wide response codes are handled before the screen's own
 * callback sees them. It keeps the original path and parameters so the request can be sent again.
 * Code "-2" clears the stored login and goes to the home screen, "-3" warns of maintenance, and
 * "-4" switches the API base URL and resends. Every other code, including a missing one, goes to
 * the delegate. Nothing happens once the activity is finishing.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galsanor.android.HomeActivity;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public final class ServerResponseHandler implements ResponseCallback {

	private Activity activity; 
	private String requestPath;
	private List params;
	private ResponseCallback delegate;
	
	public ServerResponseHandler(Activity activity, String requestPath, List params, ResponseCallback delegate) {
		this.activity = activity;
		this.requestPath = requestPath;
		this.params = params;
		this.delegate = delegate;
	}

	@Override
	public final void onResponse(HashMap responseMap) {
		String responseCode = (String) responseMap.get("response_code");
		if(!activity.isFinishing()) {
			if("-2".equals(responseCode)) {
				SharedPreferences pref = activity.getSharedPreferences("galsanor_pref", Activity.MODE_PRIVATE);
				// commit() writes synchronously, so the stored login is gone before the home
				// screen starts.
				pref.edit().remove("m_code").commit();
	
				GalsaNorApp appContext = (GalsaNorApp) activity.getApplicationContext();
				appContext.setLogInRequired(true);
				appContext.setLoggedOut(true);
				
				Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
				// CLEAR_TOP drops the activities above an existing HomeActivity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				activity.startActivity(intent);
			} else if("-3".equals(responseCode)) {
				DialogHelper.showDialog(activity, false, "The server is currently under maintenance. This app may not function properly");
			} else if("-4".equals(responseCode)){
				// Server moved: remember the new address and resend the request
				String newServerUrl = (String) responseMap.get("new_server");
				// The request is resent only when the address actually changes. For example, base
				// A with new_server B sets B and resends, but a later "-4" naming B is dropped.
				if (!AppConstants.apiBaseUrl.equals(newServerUrl)) {
					AppConstants.apiBaseUrl = newServerUrl;
					// The delegate never sees the "-4" reply itself; it receives only the reply to
					// the resent request.
					ServerRequest.postWithLogin(activity, requestPath, params, delegate);
				}
			} else {
				delegate.onResponse(responseMap);
			}
		}
	}
	
}
