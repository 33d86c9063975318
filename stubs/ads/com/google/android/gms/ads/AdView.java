/* Stand-in for Google's ads library: a banner placeholder showing "Ad" on a solid background. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFD8D8D8);
		setTextColor(0xFF404040);
	}

	// There is no ad service: nothing is fetched.
	public void loadAd(AdRequest request) {
	}
}
