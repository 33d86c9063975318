package com.galsanor.android.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galsanor.android.common.GalsaNorApp;

/**
 * The lock-screen card's "view message": removes the card and opens Home, whose onResume opens
 * the sender's conversation from the pending user id.
 */
final class ViewMessageListener extends DismissListener {
	private final int userId;
	private final Intent homeIntent;

	ViewMessageListener(GalsaNorApp app, int userId, Context context, View card, Intent homeIntent) {
		super(app, context, card);
		this.userId = userId;
		this.homeIntent = homeIntent;
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		app.setPendingUserId(userId);
		context.startActivity(homeIntent);
	}
}
