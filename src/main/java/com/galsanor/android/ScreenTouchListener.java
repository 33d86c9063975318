/*
 * On every touch, asks PhotoViewActivity.scheduleHideLater to schedule the controls' auto-hide
 * again. It returns false, so the touch is not consumed and the touched view still handles it as
 * usual.
 */
package com.galsanor.android;

import android.view.MotionEvent;
import android.view.View;

final class ScreenTouchListener implements View.OnTouchListener {

    final PhotoViewActivity activity;
    ScreenTouchListener(PhotoViewActivity activity) {
        this.activity = activity;
    }
    public boolean onTouch(View view, MotionEvent motionEvent) {
        PhotoViewActivity.scheduleHideLater(activity);

        return false;
    }
}
