/*
 * Cancels the thank-you dialog and then finishes the activity that hosted the mark-member form.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.DialogInterface;

final class MarkMemberDialogListener implements DialogInterface.OnClickListener {

	final MarkMemberCallback callback;
	private final Activity activity;
	
	MarkMemberDialogListener(MarkMemberCallback outer, Activity activity) {
		this.callback = outer;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		
		// The dialog is cancelled first, so it is dismissed before its activity finishes.
		activity.finish();
	}

}
