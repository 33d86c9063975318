package com.galsanor.android.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * This class listens out for new message broadcasts that come from the ImGetService and displays a message to
 * the user.
 */
final class NewMessageReceiver extends BroadcastReceiver {
    NewMessageReceiver(MessageAwarePreferenceActivity context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        boolean message = intent.getBooleanExtra("global_new_message", false);

        if (message)
            Toast.makeText(this.context, "New message!", Toast.LENGTH_LONG).show();
    }

    final MessageAwarePreferenceActivity context;
}
