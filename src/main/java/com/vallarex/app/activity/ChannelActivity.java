/*
 * Shows one channel's videos. It reads the Channel and type from the intent and loads that
 * channel's videos through StoreClient in the background. While the activity lives, it forwards
 * DownloadManager changes to the adapter so each row's download state stays current.
 */
package com.vallarex.app.activity;

import android.os.Bundle;

import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.download.DownloadManager;
import com.vallarex.app.download.OnChangeListener;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.ui.extendviews.CustomListView;
import com.vallarex.service.store.StoreClient;
import com.vallarex.service.store.model.Channel;
import com.vallarex.service.store.model.Video;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * 频道：该频道的视频列表
 */
public class ChannelActivity extends BaseActivity {
	/**
	 * Called on the main thread; events that arrive before the adapter exists are dropped.
	 */
	private final OnChangeListener changeListener = new OnChangeListener() {
		@Override
		public void onChange(DownloadInfo info) {
			if (videoAdapter != null) {
				videoAdapter.notifyDownload(info);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_activity);
		// The intent must carry a Channel under "channel", or getCidName fails on null.
		final Channel channel = (Channel) getIntent().getSerializableExtra("channel");
		setupBar(channel.getCidName());
		CustomListView listView = (CustomListView) findViewById(R.id.video_list);
		listView.init(this, null);
		// Registered before loading starts and removed in onDestroy, so the manager keeps no
		// reference to a destroyed activity.
		DownloadManager.getInstance().addOnChangeListener(changeListener);
		showVideos(listView, channel, getIntent().getIntExtra("type", 0), new Callable<ArrayList<Video>>() {
			@Override
			public ArrayList<Video> call() throws Exception {
				return StoreClient.getVideos(channel.getCid());
			}
		});
	}

	@Override
	protected void onDestroy() {
		DownloadManager.getInstance().removeOnChangeListener(changeListener);
		super.onDestroy();
	}
}
