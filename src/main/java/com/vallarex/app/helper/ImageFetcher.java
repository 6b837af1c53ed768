/*
 * Loads bitmaps on a two-thread pool, keeps them in a shared LRU cache, and sends each result to
 * the caller's handler as a Map message. A failed download or decode sends nothing.
 */
package com.vallarex.app.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台加载图片，结果通过handler发回：what 200 {imageUrl, bitmap}，what 300 另带 position
 */
public class ImageFetcher {
	/**
	 * Sized in bytes: sizeOf returns each bitmap's byte count, so the cache holds about four 1 MB
	 * bitmaps.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * Shared by all calls; at most two loads run at once and the rest wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static void loadImage(String imageUrl, Handler handler) {
		load(imageUrl, null, handler);
	}

	public static void loadBigImage(String imageUrl, Handler handler) {
		// Follows the same path as loadImage and also sends what 200.
		load(imageUrl, null, handler);
	}

	public static void loadImageAt(String imageUrl, int position, Handler handler) {
		load(imageUrl, position, handler);
	}

	private static void load(final String imageUrl, final Integer position, final Handler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Two requests for the same uncached URL both download, and the later put replaces
				// the earlier bitmap.
				Bitmap bitmap = cache.get(imageUrl);
				if (bitmap == null) {
					try (InputStream in = new URL(imageUrl).openStream()) {
						bitmap = BitmapFactory.decodeStream(in);
					} catch (Exception e) {
						return;
					}
					if (bitmap == null) {
						return;
					}
					cache.put(imageUrl, bitmap);
				}
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("imageUrl", imageUrl);
				data.put("bitmap", bitmap);
				if (position != null) {
					data.put("position", position);
				}
				// what is 300 when a position was given and 200 otherwise; the message arrives on
				// the handler's own looper.
				handler.sendMessage(Message.obtain(handler, position == null ? 200 : 300, data));
			}
		});
	}
}
