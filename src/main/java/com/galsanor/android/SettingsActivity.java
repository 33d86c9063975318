/*
 * Shows the app's settings. On devices older than Honeycomb they come from the settings XML; on
 * newer ones SettingsFragment builds them. Only the old path sets the preferences file name to
 * galsanor_pref here. onCreate also calls AppInitializer with the server's trace URL and sets the
 * custom title.
 */
package com.galsanor.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.galsanor.android.common.MessageAwarePreferenceActivity;
import com.galsanor.android.common.ServerRequest;
import com.weirdtown.android.init.AppInitializer;

public class SettingsActivity extends MessageAwarePreferenceActivity
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Requested before super.onCreate, because the preference activity sets its content view
		// there, and window features cannot be requested after that.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		super.onCreate(savedInstanceState);
		AppInitializer.init(this, ServerRequest.getTraceUrl());
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_settings);
		
		// On newer systems the fragment replaces the whole content area, so the preference screen
		// is whatever SettingsFragment builds.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			getPreferenceManager().setSharedPreferencesName("galsanor_pref");
			addPreferencesFromResource(R.xml.settings);
		}
		else
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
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
