/*
 * Intercepts link navigation in a WebView that shows server pages and turns selected server URLs
 * into native screens or background requests. The branches are tested in order against
 * AppConstants.apiBaseUrl, which is read at call time, so a change to the base URL changes what
 * matches. Login and home links open their activities, and chatter-list and who's-online links
 * open a list or grid activity with ids parsed from the query. Mark-member and photo-report links
 * are posted to the server with their callbacks, and URLs outside the server's /mobile/ and
 * /android/ paths go to an outside viewer. Returning true keeps the WebView from loading the URL
 * itself.
 */
package com.galsanor.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galsanor.android.GroupChatterListActivity;
import com.galsanor.android.GroupChatterListGridActivity;
import com.galsanor.android.HomeActivity;
import com.galsanor.android.LogInActivity;
import com.weirdtown.android.UrlUtils;
import lib.util.text.NumberParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class GalsaNorWebViewClient extends WebViewClient {

	private Activity activity;
	
	public GalsaNorWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
    public final boolean shouldOverrideUrlLoading(final WebView view, String url) {
		// This stays false for /mobile/ and /android/ server URLs that no branch matches, so the
		// WebView loads them normally.
		boolean doOverride = false;
		
    	// This is an exact match, so a login URL with a query string falls through to the later
    	// branches and loads in place.
    	if(url.equals(AppConstants.apiBaseUrl + "/mobile/log_in")) {
    		Intent myIntent = new Intent(view.getContext(), LogInActivity.class);
	    	view.getContext().startActivity(myIntent);
	    	
	    	doOverride = true;
		} else if(url.equals(AppConstants.apiBaseUrl + "/android/home")) {
    		Intent myIntent = new Intent(view.getContext(), HomeActivity.class);
    		// CLEAR_TOP returns to an existing HomeActivity and drops the activities above it,
    		// instead of stacking another home screen.
    		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	view.getContext().startActivity(myIntent);
	    	
	    	doOverride = true;
		} else if(url.startsWith(AppConstants.apiBaseUrl + "/mobile/group/chatter_list")) {
			Intent myIntent;
	    	// Here the display mode comes from ServerRequest. The whos_online branch instead reads
	    	// the preference directly and uses grid when it is unset.
	    	if (ServerRequest.isGridDisplayMode(view.getContext())) {
	    		myIntent = new Intent(view.getContext(), GroupChatterListGridActivity.class);
	    	} else {
	    		myIntent = new Intent(view.getContext(), GroupChatterListActivity.class);
	    	}
	    	
	    	HashMap params = UrlUtils.parseParams(url);
	    	String groupIdStr = (String) params.get("group_id");
	    	if(groupIdStr != null) {
	    		// A group_id that does not parse is sent as -1. If the parameter is absent, no
	    		// extra is added.
	    		myIntent.putExtra("group_id", NumberParser.parseInt(groupIdStr, -1));
	    	}
	    	
	    	view.getContext().startActivity(myIntent);
	    	
	    	doOverride = true;
	    } else if(url.startsWith(AppConstants.apiBaseUrl + "/mobile/whos_online")) {
	    	Intent myIntent;
	    	// Only the value "L" picks the list activity; a missing value or any other value gives
	    	// the grid.
	    	SharedPreferences pref = view.getContext().getSharedPreferences("galsanor_pref", Activity.MODE_PRIVATE);
	    	String listDisplayMode = pref.getString("list_display_mode", null);
	    	if("L".equals(listDisplayMode)) {
	    		myIntent = new Intent(view.getContext(), GroupChatterListActivity.class);
	    	} else {
	    		myIntent = new Intent(view.getContext(), GroupChatterListGridActivity.class);
	    	}
	    	
	    	HashMap params = UrlUtils.parseParams(url);
	    	String roomIdStr = (String) params.get("room_id");
	    	if(roomIdStr != null) {
	    		// For example, ...?room_id=12 sends room_id 12 with room_type "Y". Without room_id
	    		// neither extra is set.
	    		myIntent.putExtra("room_id", NumberParser.parseInt(roomIdStr, -1));
	    		myIntent.putExtra("room_type", "Y");
	    	}
	    	
	    	view.getContext().startActivity(myIntent);
	    	
	    	doOverride = true;
	    } else if(url.startsWith(AppConstants.apiBaseUrl + "/android/mark_member_submit")) {
	    	
			MarkMemberCallback handler = new MarkMemberCallback(this, view, activity);
			
	    	// The report fields arrive in the link's query and are sent again as POST fields. The
	    	// callback shows the result over this WebView.
	    	HashMap params = UrlUtils.parseParams(url);
			List args = new ArrayList();
			
			NameValuePair arg1 = new BasicNameValuePair("reported_username", (String) params.get("reported_username"));
			args.add(arg1);
			NameValuePair arg2 = new BasicNameValuePair("reason", (String) params.get("reason"));
			args.add(arg2);
			
			// The cast requires the WebView to have been created with an Activity context.
			ServerRequest.postWithLogin((Activity) view.getContext(), "/android/mark_member_submit", args, handler);
			
			doOverride = true;
	    } else if(url.startsWith(AppConstants.apiBaseUrl + "/android/photo_report_submit")) {
	    	
			PhotoReportCallback handler = new PhotoReportCallback(this, view, activity);
			
	    	HashMap params = UrlUtils.parseParams(url);
			List args = new ArrayList();

			NameValuePair arg1 = new BasicNameValuePair("reported_username", (String) params.get("reported_username"));
			args.add(arg1);
			NameValuePair arg2 = new BasicNameValuePair("reason", (String) params.get("reason"));
			args.add(arg2);
			// This branch matches the mark-member one and adds photo_id.
			NameValuePair arg3 = new BasicNameValuePair("photo_id", (String) params.get("photo_id"));
			args.add(arg3);
			
			ServerRequest.postWithLogin((Activity) view.getContext(), "/android/photo_report_submit", args, handler);
			
			doOverride = true;
	    } else if(!(url.startsWith(AppConstants.apiBaseUrl + "/mobile/")) && !(url.startsWith(AppConstants.apiBaseUrl + "/android/"))) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    	view.getContext().startActivity(myIntent);
	    	
	    	doOverride = true;
		}
		
		return doOverride;
    }

}
