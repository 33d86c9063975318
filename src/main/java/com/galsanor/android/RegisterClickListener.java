/*
 * Click handler for LogInActivity's register control. It opens WebViewActivity on the
 * /mobile/register path, with the register title string as its title.
 */
package com.galsanor.android;

import android.content.Intent;
import android.view.View;

/**
 * Opens the registration page with the menu hidden.
 */
final class RegisterClickListener implements View.OnClickListener
{
	final LogInActivity activity;
	
	RegisterClickListener(LogInActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		String title = activity.getResources().getString(R.string.title_activity_register);
		Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
		intent.putExtra("next_url", "/mobile/register");
		intent.putExtra("title", title);
		intent.putExtra("hide_menu", true);
		activity.startActivity(intent);
	}
}
