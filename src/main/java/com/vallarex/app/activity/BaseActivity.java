/*
 * Shared activity base that sets up the navigation bar and loads videos in the background. A
 * loader runs off the main thread, and its result goes to a new VideoListAdapter on the UI thread.
 * Subclasses call setupBar after setContentView, because it looks up the bar views by id.
 */
package com.vallarex.app.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.framework.util.ScreenUtil;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.ui.extendviews.CustomListView;
import com.vallarex.app.video.VideoListAdapter;
import com.vallarex.service.store.model.Channel;
import com.vallarex.service.store.model.Video;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Replaced on every showVideos result. It stays null until the first load finishes, so
	 * subclasses null-check it.
	 */
	protected VideoListAdapter videoAdapter;

	/**
	 * 设置导航栏：高度、返回与标题
	 */
	protected void setupBar(String title) {
		findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
		findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.nav_title)).setText(title);
	}

	/**
	 * 在后台加载视频，然后显示在列表中
	 */
	protected void showVideos(final CustomListView listView, final Channel channel, final int type,
			final Callable<ArrayList<Video>> loader) {
		// Each call starts its own thread, so with overlapping calls the last one to finish sets
		// the adapter.
		new Thread() {
			@Override
			public void run() {
				try {
					final ArrayList<Video> videos = loader.call();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							videoAdapter = new VideoListAdapter(BaseActivity.this, listView, videos, channel, type, 0);
							listView.setAdapter(videoAdapter);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
