package com.galsanor.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

/**
 * Handles the /function/log_in answer: response_code "0" carries the account's "username" and
 * its "m_code", which are stored before Home opens; any other code is a wrong username or
 * password.
 */
final class LogInResponseListener implements ResponseCallback
{
	final LogInActivity activity;
	
	LogInResponseListener(LogInActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onResponse(HashMap responseMap)
	{
		activity.progressDialog.dismiss();
		if (responseMap == null)
		{
			// no answer: the connection failed
			DialogHelper.showMessage(activity, false, "Unable to connect. Please try again later.");
		}
		else if ("0".equals(responseMap.get("response_code")))
		{
			SharedPreferences pref = activity.getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
			pref.edit()
				.putString("username", (String) responseMap.get("username"))
				.putString("m_code", (String) responseMap.get("m_code"))
				.commit();
			Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
		}
		else
		{
			DialogHelper.showMessage(activity, false, "The username or password you entered is incorrect.");
		}
	}
}
