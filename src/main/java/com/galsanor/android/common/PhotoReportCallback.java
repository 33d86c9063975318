/*
 * Handles the reply to a photo-report POST. Code "0" shows the success string and code "2" the
 * error string, each in a dialog whose button finishes the activity. Any other code shows nothing.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.galsanor.android.R;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.ResponseCallback;

import java.util.HashMap;

final class PhotoReportCallback implements ResponseCallback {
	
	final GalsaNorWebViewClient webViewClient;
	private final WebView webView;
	private final Activity activity;
	
	PhotoReportCallback(GalsaNorWebViewClient outer, WebView webView, Activity activity) {
		this.webViewClient = outer;
		this.webView = webView;
		this.activity = activity;
	}

	@Override
	public final void onResponse(HashMap responseMap) {
		String responseCode = (String) responseMap.get("response_code");
		if("0".equals(responseCode) || "2".equals(responseCode)) {
			// This one flag both picks the message and is passed as DialogHelper.showDialog's
			// boolean argument.
			boolean successFlag = "0".equals(responseCode);
			
			int messageStrResId = (successFlag ? R.string.photo_report_success : R.string.photo_report_error);			
			// The text comes from the WebView's resources, so it follows the app's localized
			// strings.
			String messageStr = webView.getResources().getString(messageStrResId);
			
			DialogInterface.OnClickListener myDialogListener = new PhotoReportDialogListener(this, activity);
			DialogHelper.showDialog(webView.getContext(), successFlag, messageStr, myDialogListener);
		}
	}

}
