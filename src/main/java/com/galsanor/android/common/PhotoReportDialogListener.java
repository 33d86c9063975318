/*
 * Dialog button handler for the photo-report result: it cancels the dialog and then finishes the
 * reporting activity, on success or error alike.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.DialogInterface;

final class PhotoReportDialogListener implements DialogInterface.OnClickListener {

	final PhotoReportCallback callback;
	private final Activity activity;
	
	PhotoReportDialogListener(PhotoReportCallback outer, Activity activity) {
		this.callback = outer;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		
		activity.finish();
	}

}
