package com.galsanor.android.image;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * The app's two image caches: the temporary one for photos met while browsing, which the settings
 * can clear, and the kept one for the thumbs of partners and favorites. Each has its own request
 * queue, its own folder under the cache dir and its own small memory cache.
 */
public final class ImageCacheManager {
	private static final int TEMPORARY_DISK_BYTES = 20 * 1024 * 1024;
	private static final int KEPT_DISK_BYTES = 10 * 1024 * 1024;
	private static final int MEMORY_BYTES = 4 * 1024 * 1024;

	private static ImageCacheManager temporaryInstance;
	private static ImageCacheManager keptInstance;

	public ImageLoader imageLoader;
	private RequestQueue queue;
	private BitmapLruCache memoryCache;

	private ImageCacheManager(Context context, boolean temporary) {
		File dir = new File(context.getCacheDir(), temporary ? "images_temp" : "images");
		DiskBasedCache diskCache = new DiskBasedCache(dir, temporary ? TEMPORARY_DISK_BYTES : KEPT_DISK_BYTES);
		queue = new RequestQueue(diskCache, new BasicNetwork(new HurlStack()));
		queue.start();
		memoryCache = new BitmapLruCache(MEMORY_BYTES);
		imageLoader = new ImageLoader(queue, memoryCache);
	}

	/**
	 * true gives the temporary cache, false the kept one; each is made once.
	 */
	public static synchronized ImageCacheManager getInstance(Context context, boolean temporary) {
		if (temporary) {
			if (temporaryInstance == null)
				temporaryInstance = new ImageCacheManager(context.getApplicationContext(), true);
			return temporaryInstance;
		}
		if (keptInstance == null)
			keptInstance = new ImageCacheManager(context.getApplicationContext(), false);
		return keptInstance;
	}

	/**
	 * Empties one cache, its files and the bitmaps held in memory.
	 */
	public static void clearCache(Context context, boolean temporary) {
		ImageCacheManager manager = getInstance(context, temporary);
		manager.queue.getCache().clear();
		manager.memoryCache.evictAll();
	}
}
