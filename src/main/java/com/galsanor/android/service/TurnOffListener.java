package com.galsanor.android.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galsanor.android.common.GalsaNorApp;

/**
 * The lock-screen card's "turn off": removes the card and opens Home, whose onResume then asks
 * whether to go to Settings to turn lock-screen alerts off.
 */
final class TurnOffListener extends DismissListener {
	private final Intent homeIntent;

	TurnOffListener(GalsaNorApp app, Context context, View card, Intent homeIntent) {
		super(app, context, card);
		this.homeIntent = homeIntent;
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		app.setLockscreenHintDue(true);
		context.startActivity(homeIntent);
	}
}
