package com.galsanor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galsanor.android.common.GalsaNorApp;

/**
 * Target of the new-message notification: hands the sender's "user_id" (absent for several
 * senders) to Home, whose onResume opens that conversation, then closes.
 */
public class HomeRedirectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int userId = getIntent().getIntExtra("user_id", 0);
		((GalsaNorApp) getApplicationContext()).setPendingUserId(userId);
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
