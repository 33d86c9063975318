/*
 * Handles the server's reply to a mark-member POST sent from GalsaNorWebViewClient. On response
 * code "0" it shows a thank-you dialog over the WebView, and that dialog's button finishes the
 * activity. Any other code does nothing.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class MarkMemberCallback implements ResponseCallback {
	
	final GalsaNorWebViewClient webViewClient;
	private final WebView webView;
	private final Activity activity;
	
	MarkMemberCallback(GalsaNorWebViewClient outer, WebView webView, Activity activity) {
		this.webViewClient = outer;
		this.webView = webView;
		this.activity = activity;
	}

	@Override
	public final void onResponse(HashMap responseMap) {
		// responseMap is read without a null check, so the caller must pass a map.
		if("0".equals(responseMap.get("response_code"))) {
			// The listener gets the activity, not the WebView's context, because closing the
			// dialog finishes that activity.
			DialogInterface.OnClickListener myDialogListener = new MarkMemberDialogListener(this, activity);
			DialogHelper.showDialog(webView.getContext(), true, "Thank you for marking this member. Your feedback will help us improve our site. To move this member to a different category, you can just resubmit the form.", myDialogListener);
		}
	}

}
