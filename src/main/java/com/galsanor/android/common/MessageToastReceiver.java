/*
 * Same toast receiver as the list variant but bound to BaseActivity; the toast uses that activity,
 * and broadcasts lacking a true global_new_message extra are ignored.
 */
package com.galsanor.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class MessageToastReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	MessageToastReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("global_new_message", false))
			Toast.makeText(this.activity, "New message!", Toast.LENGTH_LONG).show();
	}
}
