/*
 * A screen with a username field and a search button. The search itself, including reading the
 * field, is done by SearchButtonClickListener, which is given this activity and the field. The
 * options menu holds the home item, which brings back an existing HomeActivity and closes the
 * screens above it.
 */
package com.galsanor.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.galsanor.android.common.BaseActivity;

public class SearchByUsernameActivity extends BaseActivity
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_search_by_username);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_basic);
		HomeActivity.setTitle(this, R.string.title_activity_search_by_username);
		
		EditText editUsername = (EditText) findViewById(R.id.editTextUsername);
		Button btnSearch = (Button) findViewById(R.id.btnSearch);
		// The field itself is passed, not its text, so the listener can read whatever is typed at
		// click time.
		btnSearch.setOnClickListener(new SearchButtonClickListener(this, editUsername));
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
