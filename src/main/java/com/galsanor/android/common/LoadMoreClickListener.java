/*
 * Forwards a tap on the grid's load-more cell to GroupChatterListGridActivity.loadMore;
 * PhotoGridAdapter creates one of these for each load-more cell it inflates.
 */
package com.galsanor.android.common;

import android.view.View;

import com.galsanor.android.GroupChatterListGridActivity;

/**
 * Listener to load more photo grid items.
 */
final class LoadMoreClickListener implements View.OnClickListener {

    LoadMoreClickListener(PhotoGridAdapter adapter, GroupChatterListGridActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        activity.loadMore();
    }
    private final GroupChatterListGridActivity activity;
    final PhotoGridAdapter adapter;
}
