/*
 * Receiver that shows a long toast on the owning list activity only when the broadcast carries
 * global_new_message set to true; a missing extra counts as false.
 */
package com.galsanor.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class ListMessageToastReceiver extends BroadcastReceiver {
	final BaseListActivity activity;

	ListMessageToastReceiver(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("global_new_message", false))
			Toast.makeText(this.activity, "New message!", Toast.LENGTH_LONG).show();
	};
}
