package com.galsanor.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsanor.android.common.GalsaNorApp;

/**
 * The notification was swiped away: its running count, sender name and "and others" state start
 * over, so the next notification counts only new messages.
 */
final class NotificationDeleteReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		((GalsaNorApp) context.getApplicationContext()).clearNotification();
	}
}
