/*
 * Full-screen viewer for a user's photos: onCreate reads "user_id" and "from_im_view", then posts
 * partner_id to "/android/photo_view" with a PhotoListResponseHandler bound to this activity. No
 * content view is set in onCreate. onPostCreate schedules AutoHideRunnable after 100 ms, and
 * scheduleHideLater pushes it to 10000 ms. scheduleHide always removes the pending run first, so
 * at most one hide is queued.
 */
package com.galsanor.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.galsanor.android.common.BaseActivity;
import com.galsanor.android.common.ServerRequest;
import com.galsanor.android.util.FullscreenController;
import com.weirdtown.android.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PhotoViewActivity extends BaseActivity 
{
	int userId;
	boolean fromImView;
	FullscreenController fullscreenController;
	private ResponseCallback responseListener = new PhotoListResponseHandler(this);	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Requested before any content view is set, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		userId = extras.getInt("user_id");
		fromImView = extras.getBoolean("from_im_view");
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	    params.add(new BasicNameValuePair("partner_id", String.valueOf(userId)));
		ServerRequest.postWithLogin(this, "/android/photo_view", params, responseListener);
	}

	View.OnTouchListener touchListener = new ScreenTouchListener(this);
	/**
	 * Created with the activity, so it posts to the looper of the thread that builds the activity.
	 */
	Handler handler = new Handler();
	Runnable hideRunnable = new AutoHideRunnable(this);
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    scheduleHide(100);
	}
	
	static void scheduleHideLater(PhotoViewActivity activity){
		activity.scheduleHide(10000);
	}
	
	/**
	 * Removing before posting restarts the delay rather than queuing a second hide.
	 */
	final void scheduleHide(int delay){
		handler.removeCallbacks(hideRunnable);
		handler.postDelayed(hideRunnable, delay);
	}
}
