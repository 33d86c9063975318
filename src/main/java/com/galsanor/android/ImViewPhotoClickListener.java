/*
 * Opens the photo screen for the conversation partner, but only after ServerRequest.checkOnline
 * allows it; otherwise the click does nothing further.
 */
package com.galsanor.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galsanor.android.common.ImPartner;
import com.galsanor.android.common.ServerRequest;

/**
 * Opens the partner's photos, marked as opened from the conversation.
 */
final class ImViewPhotoClickListener implements View.OnClickListener {

	private final Activity activity;
	private final ImPartner item;

	ImViewPhotoClickListener(
			final Activity act, final ImPartner partner) {

		activity = act;
		item = partner;
	}

	@Override
	public final void onClick(final View v) {

		boolean continueViewing = ServerRequest.checkOnline(activity);
		if (!continueViewing) {
			return;
		}

		final Intent intent = new Intent(activity.getApplicationContext(), PhotoViewActivity.class);
		// The partner id is read at click time from the ImPartner held since construction.
		intent.putExtra("user_id", item.getId());
		intent.putExtra("from_im_view", true);
		activity.startActivity(intent);
	}
}
