/*
 * Dialog preference that, when the positive button is pressed, wipes local app data: both image
 * caches, the web view cache, the message database, the scheduled message fetching and the shared
 * preferences. It then flags that login is required and sends the user back to the home activity
 * with a logged_out extra. Any other button leaves everything untouched.
 */
package com.galsanor.android.preference;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.galsanor.android.HomeActivity;
import com.galsanor.android.image.ImageCacheManager;
import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.GalsaNorApp;
import com.galsanor.android.service.MyScheduleReceiver;

public class ClearAllDataPreference extends DialogPreference {


    public ClearAllDataPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override 
	public void onClick(DialogInterface dialog, int which) {
    	if (which == DialogInterface.BUTTON_POSITIVE) {
        	
    		// Clear image cache files
			ImageCacheManager.clearCache(this.getContext(), true);
			// clearCache is called with both flag values so both caches the manager keeps are
			// emptied, not only the one the temp-cache preference clears.
			ImageCacheManager.clearCache(this.getContext(), false);

			// Clear network content cache for web views and images downloaded
			new WebView(this.getContext()).clearCache(true);

			// Delete message database
			ChatDatabase.deleteDatabase(this.getContext()); 
			
			// Turn off auto-get messages
			MyScheduleReceiver.cancelSchedule(this.getContext());
			
			// Clear shared preferences
			SharedPreferences pref = this.getContext().getSharedPreferences("galsanor_pref", Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = pref.edit();
		    editor.clear();
		    editor.commit();
			
		    // Return to home screen
		    final Activity activity = (Activity) this.getContext();
		    if (activity != null) {
		    	((GalsaNorApp) activity.getApplicationContext()).setLogInRequired(true);
		    	Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
		    	// FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing home activity in
		    	// the task, so the user lands on home rather than on screens built on the cleared
		    	// data.
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	intent.putExtra("logged_out", true);
		    	activity.startActivity(intent);
		    }
    	}
    }

}
