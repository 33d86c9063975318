/*
 * Records an announcement as dismissed when the user presses the announcement dialog's button;
 * HomeRefreshResponseHandler creates it with the id it has just shown.
 */
package com.galsanor.android;

import android.content.DialogInterface;

import com.galsanor.android.common.GalsaNorApp;

final class AnnouncementDismissListener implements DialogInterface.OnClickListener {

	final HomeRefreshResponseHandler responseHandler;
	private final int announcementId;

	AnnouncementDismissListener(final HomeRefreshResponseHandler handler, final int id) {
		responseHandler = handler;
		announcementId = id;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		// remember the dismissed announcement and close the dialog
		GalsaNorApp chatApp = (GalsaNorApp) responseHandler.homeActivity.getApplicationContext();
		// Storing the id hides this announcement and every lower id, because the handler shows
		// only ids greater than the stored one.
		chatApp.setDismissedAnnouncementId(announcementId);
		dialog.cancel();
	}
}
