package com.galsanor.android;

import android.widget.TextView;

/**
 * Page listener for another member's photos; it only updates the 1-based counter, e.g. page index
 * 2 of 4 shows "3/4".
 */
final class PhotoCounterPageListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final PhotoListResponseHandler owner;
    private final int totalCount;
    private final TextView counterView;

    PhotoCounterPageListener(PhotoListResponseHandler _owner, int _size, TextView _counter) {
        this.owner = _owner;
        this.totalCount = _size;
        this.counterView = _counter;
    }

    @Override
    public void onPageSelected(int _pickId) {
        String _s = new StringBuilder(String.valueOf(_pickId + 1)).append("/").append(this.totalCount).toString();
        this.counterView.setText(_s);
    }

}
