/*
 * Dialog preference that, on the positive button only, deletes the message database and resets the
 * application's cache, send, last-request and last-poll times to 0.
 */
package com.galsanor.android.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.galsanor.android.common.ChatDatabase;
import com.galsanor.android.common.GalsaNorApp;

public class ClearMessageArchivePreference extends DialogPreference {


    public ClearMessageArchivePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override 
	public void onClick(DialogInterface dialog, int which) {
    	if (which == DialogInterface.BUTTON_POSITIVE) {
        	// Delete message database
			ChatDatabase.deleteDatabase(this.getContext()); 
			
			// Reset caching
			GalsaNorApp appInstance = (GalsaNorApp) this.getContext().getApplicationContext();
			// Each of the four times is set to this same 0 value, which the code names as no
			// cache.
			final long NO_CACHE_TIME = 0L;
			appInstance.setCacheTime(NO_CACHE_TIME);
			appInstance.setSendTime(NO_CACHE_TIME);
			appInstance.setLastRequest(NO_CACHE_TIME);
			appInstance.setLastPollTime(NO_CACHE_TIME);
		    
    	}
    }

}
