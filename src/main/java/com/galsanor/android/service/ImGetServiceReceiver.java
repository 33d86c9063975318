/*
 * Starts ImGetService whenever the poll alarm fires, which runs one poll through onStartCommand.
 */
package com.galsanor.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ImGetServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ImGetService.class));
	}
}
