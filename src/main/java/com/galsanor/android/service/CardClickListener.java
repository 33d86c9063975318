package com.galsanor.android.service;

import android.content.Context;
import android.view.View;

import com.galsanor.android.common.GalsaNorApp;

/**
 * A tap on the lock-screen card outside its buttons: removes the card, as "dismiss" does.
 */
final class CardClickListener extends DismissListener {
	CardClickListener(GalsaNorApp app, Context context, View card) {
		super(app, context, card);
	}
}
