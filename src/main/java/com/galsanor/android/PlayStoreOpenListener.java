/*
 * Opens this app's store listing when the dialog button is pressed. It first tries a market: link
 * and, if no app handles it, the same listing as a web page.
 */
package com.galsanor.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PlayStoreOpenListener implements DialogInterface.OnClickListener {

	final HomeActivity homeActivity;

	private final Context context;

	PlayStoreOpenListener(final HomeActivity act, final Context ctx) {
		homeActivity = act;
		context = ctx;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		// The package name comes from the given context, so the listing matches the installed app;
		// the dialog and button index are not used.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			homeActivity.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			// ActivityNotFoundException means nothing handles market: links, so the web address is
			// handed to whatever views http links instead.
			final String url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
			final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			homeActivity.startActivity(webIntent);
		}
	}
}
