/*
 * Keeps the "current/total" photo counter up to date as the pager moves, on the screen for another
 * member's photos.
 */
package com.galsanor.android;

import android.widget.TextView;

final class PhotoCounterPageListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final PhotoListResponseHandler owner;
    private final int totalCount;
    private final TextView counterView;

    PhotoCounterPageListener(PhotoListResponseHandler owner, int size, TextView counterView) {
        this.owner = owner;
        this.totalCount = size;
        this.counterView = counterView;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions start at zero, so position 0 of 5 photos shows "1/5".
        this.counterView.setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(this.totalCount).toString());
    }

}
