/*
 * Loads a server page in a WebView under the app's custom title; the page is given as a path
 * relative to the API base URL. Intent extras control it: next_url, title, hide_menu, block_cache
 * and show_ad. With no extras, it opens the register page. hide_menu is read in onCreate and again
 * when the options menu is built, so it also chooses between an empty menu and the home menu. When
 * the device is offline, a message is shown and nothing is loaded.
 */
package com.galsanor.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsanor.android.common.AppConstants;
import com.galsanor.android.common.BaseActivity;
import com.galsanor.android.common.GalsaNorWebViewClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.weirdtown.android.DialogHelper;
import com.weirdtown.android.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity
{
	/**
	 * A field rather than a local, because onCreateOptionsMenu reads it too.
	 */
	boolean hideMenu = false;
	
	@SuppressWarnings({
		"deprecation",
		"unused"
	})
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		String nextUrl;
		String title;
		boolean blockCache;
		boolean showAd;
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			title = extras.getString("title");
			nextUrl = extras.getString("next_url");
			hideMenu = extras.getBoolean("hide_menu");
			blockCache = extras.getBoolean("block_cache");
			showAd = extras.getBoolean("show_ad");
		}
		else
		{
			// Without extras, hideMenu keeps its false default.
			title = null;
			nextUrl = "/mobile/register";
			blockCache = false;
			showAd = false;
		}
		
		// Must come before setContentView. The extras are read first because show_ad picks the
		// layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		if (showAd)
			setContentView(R.layout.activity_web_view__ad);
		else
			setContentView(R.layout.activity_web_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		// The ad view is in the ad layout, so it is looked up only when that layout was set.
		if (showAd)
		{
			AdView adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		// Both a null and an empty title fall back to the default text.
		if (title == null || "".equals(title))
			title = "Talk Lounge";
		// With the menu hidden, the title text is set directly and the menu button gets a
		// different image. Otherwise HomeActivity.setTitle sets the title.
		if (hideMenu)
		{
			((TextView) findViewById(R.id.textTitle)).setText(title);
			((ImageView) findViewById(R.id.btnMenu)).setImageResource(R.drawable.ic_dummy);
		}
		else
			HomeActivity.setTitle(this, title);
		
		if (!TimeUtils.isOnline(this))
		{
			DialogHelper.showMessage(this, "This function is unavailable because you are offline. Please turn on your data connection to continue.");
		}
		else
		{
			WebView webView = (WebView) findViewById(R.id.webview);
			WebSettings webviewSettings = webView.getSettings();
			// Password saving is turned off only on API 18 and below.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
				webviewSettings.setSavePassword(false);
			webView.setWebViewClient(new GalsaNorWebViewClient(this));
			if (blockCache)
			{
				Map<String, String> extraHeaders = new HashMap<String, String>(2);
				extraHeaders.put("Pragma", "no-cache");
				extraHeaders.put("Cache-Control", "no-cache");
				// nextUrl is appended directly, so it is expected to start with "/", as every
				// caller shown does, for example "/android/photo_guidelines?extensions=any".
				webView.loadUrl(AppConstants.apiBaseUrl + nextUrl, extraHeaders);
			}
			else
				webView.loadUrl(AppConstants.apiBaseUrl + nextUrl);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (hideMenu)
			getMenuInflater().inflate(R.menu.generic_empty, menu);
		else
			getMenuInflater().inflate(R.menu.generic_with_home, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.itemHome)
		{
			Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		return super.onOptionsItemSelected(item);
	}
}
