/*
 * Runs ChatterContextMenu.openThumbAction for the stored user when a grid thumbnail is tapped; the
 * click-action preference is read through the context of the thumbnail this listener is attached
 * to.
 */
package com.galsanor.android.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Listener class for photo thumbs
 */
final class ThumbClickListener implements View.OnClickListener {
    ThumbClickListener(PhotoGridAdapter adapter, Context context, ImageView imageView, UserItem user) {
        this.adapter = adapter;
        this.context = context;
        this.thumb = imageView;
        this.user = user;
    }
    @Override
    public final void onClick(View view) {
        ChatterContextMenu.openThumbAction(context, thumb, user);
    }
    final PhotoGridAdapter adapter;
    private final Context context;
    private final ImageView thumb;
    private final UserItem user;
}
