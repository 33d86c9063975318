/*
 * On click, opens the forgot-password web page in WebViewActivity with this screen's title and
 * hide_menu set, so the web view shows a plain title and an empty options menu.
 */
package com.galsanor.android;

import android.content.Intent;
import android.view.View;

final class ForgotPasswordClickListener implements View.OnClickListener
{
	final LogInActivity activity;
	
	ForgotPasswordClickListener(LogInActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		String title = activity.getResources().getString(R.string.title_activity_forgot_password);
		Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
		intent.putExtra("next_url", "/android/forgot_password");
		intent.putExtra("title", title);
		intent.putExtra("hide_menu", true);
		activity.startActivity(intent);
	}
}
