package com.galsanor.android.service;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.galsanor.android.common.GalsaNorApp;

/**
 * A tap on the lock-screen card outside its buttons: removes the card.
 */
final class CardClickListener implements View.OnClickListener {
	private final GalsaNorApp app;
	private final Context context;
	private final View card;

	CardClickListener(GalsaNorApp app, Context context, View card) {
		this.app = app;
		this.context = context;
		this.card = card;
	}

	@Override
	public final void onClick(View v) {
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(card);
		app.setLocationEnabled(false);
	}
}
