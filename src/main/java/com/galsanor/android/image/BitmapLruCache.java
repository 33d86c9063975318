package com.galsanor.android.image;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory bitmaps for an ImageLoader, sized by their bytes; the least recently used go first.
 */
final class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	BitmapLruCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected final int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	@Override
	public final Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public final void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
