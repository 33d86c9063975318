package com.galsanor.android.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.galsanor.android.common.GalsaNorApp;

/**
 * The lock-screen card's "turn off": removes the card and opens Home, whose onResume then asks
 * whether to go to Settings to turn lock-screen alerts off.
 */
final class TurnOffListener implements View.OnClickListener {
	private final GalsaNorApp app;
	private final Context context;
	private final View card;
	private final Intent homeIntent;

	TurnOffListener(GalsaNorApp app, Context context, View card, Intent homeIntent) {
		this.app = app;
		this.context = context;
		this.card = card;
		this.homeIntent = homeIntent;
	}

	@Override
	public final void onClick(View v) {
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(card);
		app.setLocationEnabled(false);
		app.setFilterEnabled(true);
		context.startActivity(homeIntent);
	}
}
