/*
 * Wraps a preference screen so that it marks the app visible while shown and listens for the
 * service broadcast about new messages, letting NewMessageReceiver show a toast.
 */
package com.galsanor.android.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.weirdtown.android.init.AppInitializer;

/**
 * This class exists to show a toast if a message has been received while on this
 * page.
 */
public class MessageAwarePreferenceActivity extends PreferenceActivity {

    private BroadcastReceiver receiver = null;
    private BroadcastReceiver newMessageReceiver = new NewMessageReceiver(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((GalsaNorApp)this.getApplicationContext()).markVisible();
        super.onCreate(savedInstanceState);
        // Initialises the helper library with the trace endpoint built by
        // ServerRequest.getTraceUrl.
        AppInitializer.init(this, ServerRequest.getTraceUrl());
    }

    @Override
    protected void onResume() {
        ((GalsaNorApp)this.getApplicationContext()).markVisible();
        ((GalsaNorApp)this.getApplicationContext()).markChecked();
        // The receiver field doubles as the registered flag: it is non-null only between
        // registration here and unregistration in onPause. Repeated resumes therefore never
        // register twice, and pause never unregisters a receiver that is not registered, which
        // would throw.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter("com.galsanor.android.service.ImGetService.FROM_SERVICE");
            receiver = newMessageReceiver;

            this.registerReceiver(receiver, filter);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }
        ((GalsaNorApp)this.getApplicationContext()).markHidden();
    }
}
