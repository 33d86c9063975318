/*
 * Dialog preference that, on the positive button only, clears the image cache selected by passing
 * true to ImageCacheManager.clearCache and, through a throwaway WebView, the application's web
 * cache including disk files; the message database and preferences are left alone.
 */
package com.galsanor.android.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.galsanor.android.image.ImageCacheManager;

public class ClearTempImageCachePreference extends DialogPreference {


    public ClearTempImageCachePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override 
	public void onClick(DialogInterface dialog, int which) {
    	if (which == DialogInterface.BUTTON_POSITIVE) {
        	
    		// Clear image cache files
			ImageCacheManager.clearCache(this.getContext(), true);

			// Clear network content cache for web views and images downloaded
			new WebView(this.getContext()).clearCache(true);

    	}
    }

}
