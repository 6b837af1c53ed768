/*
 * Click handler that passes the current video, the clicked view and a FavoriteResultCallback built
 * on this action to FavoriteManager.favorite. setFavoriteItem must be called first, or a null item
 * is passed.
 */
package com.vallarex.app.video;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.vallarex.app.helper.FavoriteManager;
import com.vallarex.service.store.model.Video;

/**
 * 播放页的收藏按钮
 */
public class FavoriteAction implements View.OnClickListener {
	final FavoriteManager favoriteManager;
	final Context context;
	final Toast toast;
	Video favoriteItem;
	View favoriteView;

	public FavoriteAction(Context context, FavoriteManager favoriteManager) {
		this.context = context;
		this.favoriteManager = favoriteManager;
		this.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public void setFavoriteItem(Video video) {
		favoriteItem = video;
	}

	@Override
	public void onClick(View v) {
		// favoriteView is set before the call, so it already holds the clicked view when the
		// callback is built.
		favoriteView = v;
		favoriteManager.favorite(context, favoriteItem, v, new FavoriteResultCallback(this));
	}
}
