/*
 * Base activity that reports its visibility to the application object and toasts on new-message
 * broadcasts while resumed. onCreate and onResume mark the app visible, onResume also marks it
 * checked, and onPause marks it hidden and drops the receiver, so the receiver is live only
 * between onResume and onPause.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.weirdtown.android.init.AppInitializer;

public class BaseActivity extends Activity {

	protected BroadcastReceiver messageReceiver = null;

	private BroadcastReceiver newMessageReceiver = new MessageToastReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GalsaNorApp appInstance = (GalsaNorApp) getApplicationContext();
		appInstance.markVisible();
		super.onCreate(savedInstanceState);
		AppInitializer.init(this, ServerRequest.getTraceUrl());
	}

	@Override
	protected void onResume() {
		((GalsaNorApp) getApplicationContext()).markVisible();
		((GalsaNorApp) getApplicationContext()).markChecked();
		// messageReceiver doubles as the registered flag: null means nothing is registered, so
		// onResume and onPause pair up without registering twice.
		if (this.messageReceiver == null) {
			final IntentFilter intentFilter = new IntentFilter("com.galsanor.android.service.ImGetService.FROM_SERVICE");
			this.messageReceiver = this.newMessageReceiver;
			this.registerReceiver(messageReceiver, intentFilter);
		}
		super.onResume();
		return;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.messageReceiver != null) {
			this.unregisterReceiver(this.messageReceiver);
			this.messageReceiver = null;
		}
		((GalsaNorApp) getApplicationContext()).markHidden();
		return;
	}
}
