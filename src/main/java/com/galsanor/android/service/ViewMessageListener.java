package com.galsanor.android.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.galsanor.android.common.GalsaNorApp;

/**
 * The lock-screen card's "view message": removes the card and opens Home, whose onResume opens
 * the sender's conversation from the sort mode.
 */
final class ViewMessageListener implements View.OnClickListener {
	private final GalsaNorApp app;
	private final int userId;
	private final Context context;
	private final View card;
	private final Intent homeIntent;

	ViewMessageListener(GalsaNorApp app, int userId, Context context, View card, Intent homeIntent) {
		this.app = app;
		this.userId = userId;
		this.context = context;
		this.card = card;
		this.homeIntent = homeIntent;
	}

	@Override
	public final void onClick(View v) {
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(card);
		app.setLocationEnabled(false);
		app.setSortMode(userId);
		context.startActivity(homeIntent);
	}
}
