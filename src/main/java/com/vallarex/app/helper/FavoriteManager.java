/*
 * Tracks favorite item ids in memory and sends favorite requests in the background, then reports
 * each result on the main thread.
 */
package com.vallarex.app.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vallarex.service.store.StoreClient;
import com.vallarex.service.store.model.Video;

import java.util.HashSet;
import java.util.Set;

/**
 * 收藏：先标记视图，再在后台请求服务器，结果在主线程回调
 */
public class FavoriteManager {
	/**
	 * Held per instance and never stored, so a new FavoriteManager starts empty.
	 */
	private final Set<String> favorites = new HashSet<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public boolean isFavorite(Video video) {
		return favorites.contains(video.getItemId());
	}

	public void favorite(Context context, final Video video, View view, final ResultCallback callback) {
		// The view and the set change before the server answers; undoFavorite reverses both.
		view.setSelected(true);
		favorites.add(video.getItemId());
		new Thread() {
			@Override
			public void run() {
				boolean success;
				try {
					success = StoreClient.favorite(video.getItemId());
				} catch (Exception e) {
					success = false;
				}
				final boolean result = success;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
					}
				});
			}
		}.start();
	}

	public void undoFavorite(Context context, Video video, View view) {
		view.setSelected(false);
		favorites.remove(video.getItemId());
	}
}
