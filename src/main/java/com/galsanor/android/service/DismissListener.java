package com.galsanor.android.service;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.galsanor.android.common.GalsaNorApp;

/**
 * The lock-screen card's "dismiss": removes the card. The card's other buttons do this first too.
 */
class DismissListener implements View.OnClickListener {
	final GalsaNorApp app;
	final Context context;
	private final View card;

	DismissListener(GalsaNorApp app, Context context, View card) {
		this.app = app;
		this.context = context;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(card);
		app.setCardShown(false);
	}
}
