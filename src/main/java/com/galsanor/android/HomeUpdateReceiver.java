/*
 * Handles broadcasts that mark the home list as updated. It reloads partners from the store into
 * the home activity and redraws the list. It then dismisses the app's message notification and the
 * app's own record of it.
 */
package com.galsanor.android;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.service.ImGetService;

final class HomeUpdateReceiver extends BroadcastReceiver {

	final HomeActivity homeActivity;

	HomeUpdateReceiver(final HomeActivity act) {
		homeActivity = act;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		// Broadcasts without a true home_updated extra are ignored, with no reload and no toast.
		if (!intent.getBooleanExtra("home_updated", false)) {
			return;
		}

		// reload partners from storage
		homeActivity.items = homeActivity.store.getPartners();
		homeActivity.refreshList();

		Toast.makeText(homeActivity, "Updated!", Toast.LENGTH_LONG)
				.show();

		// cancel notification if any
		NotificationManager notificationManager = (NotificationManager) homeActivity.getSystemService(
				Context.NOTIFICATION_SERVICE);

		// The notification is cancelled by ImGetService.notificationId; clearNotification then
		// resets the app-level notification state.
		notificationManager.cancel(ImGetService.notificationId);

		GalsaNorApp chatApp = (GalsaNorApp) homeActivity.getApplicationContext();
		chatApp.clearNotification();
	}
}
