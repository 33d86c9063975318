/*
 * ListActivity counterpart of the base activity: it reports visibility to the application object
 * and, between onResume and onPause, listens for the message service broadcast. Subclasses can
 * override createReceiver to supply their own receiver; by default a toast-only receiver is used.
 */
package com.galsanor.android.common;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.weirdtown.android.init.AppInitializer;

public class BaseListActivity extends ListActivity {

	protected BroadcastReceiver messageReceiver = null;
	
	private BroadcastReceiver defaultReceiver = new ListMessageToastReceiver(this);

	/**
	 * Its result is both registered and stored in messageReceiver, which onPause later unregisters
	 * and clears.
	 */
	protected BroadcastReceiver createReceiver() {
		return defaultReceiver;
	}
	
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
    	if (this.messageReceiver == null) {
	    	IntentFilter intentFilter = new IntentFilter("com.galsanor.android.service.ImGetService.FROM_SERVICE");
	    	this.messageReceiver = createReceiver();
	    	this.registerReceiver(messageReceiver, intentFilter );
    	}
    	super.onResume();
        return;
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Clearing the field after unregistering lets the next onResume call createReceiver and
    	// register again.
    	if (this.messageReceiver != null) {
    		this.unregisterReceiver(this.messageReceiver);
    		this.messageReceiver = null;
    	}
    	((GalsaNorApp) getApplicationContext()).markHidden();
        return;
    }
}
