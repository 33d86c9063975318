/*
 * Deletes every stored message with the history screen's user when the clear dialog's button is
 * pressed, then returns to the home screen.
 */
package com.galsanor.android;

import android.content.DialogInterface;
import android.content.Intent;

final class ImHistoryClearConfirmListener implements DialogInterface.OnClickListener {

	final ImHistoryListActivity historyActivity;

	ImHistoryClearConfirmListener(final ImHistoryListActivity act) {
		historyActivity = act;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {

		// The button index is not checked, so any button wired to this listener clears the
		// history.
		historyActivity.store.deleteMessages(historyActivity.userId);

		Intent intent = new Intent(historyActivity.getApplicationContext(), HomeActivity.class);
		// CLEAR_TOP finishes activities above an existing home screen, so the emptied history is
		// not left on the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		historyActivity.startActivity(intent);
	}
}
