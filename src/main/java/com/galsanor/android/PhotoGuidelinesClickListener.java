/*
 * On click, opens the photo guidelines page in WebViewActivity. No title extra is sent, so that
 * screen falls back to its default title and keeps its normal menu.
 */
package com.galsanor.android;

import android.content.Intent;
import android.view.View;

final class PhotoGuidelinesClickListener implements View.OnClickListener
{
	final PhotoPreviewActivity activity;
	
	PhotoGuidelinesClickListener(PhotoPreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(activity.getApplicationContext(), WebViewActivity.class);
		intent.putExtra("next_url", "/android/photo_guidelines?extensions=any");
		activity.startActivity(intent);
	}
}
