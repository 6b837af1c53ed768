/*
 * Shows the saved downloads from DownloadManager in a list with pull-to-refresh and load-more
 * turned off, or an empty-state panel when there are none. The list is read once, in onCreate. A
 * handler given to the adapter checks the row count again after each deletion.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.video.OfflineListAdapter;
import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.download.DownloadManager;
import com.vallarex.app.framework.util.ScreenUtil;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.ui.extendviews.CustomListView;

import java.util.ArrayList;

/**
 * 离线缓存
 *
 */
public class OfflineActivity extends BaseActivity {
	private CustomListView listView;
	private ArrayList<DownloadInfo> downloadList = null;
	private Long selectedId = null;
	private OfflineListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_activity);
		// 设置导航栏
		setupNavigation();
		// 设置列表
		setupList();
	}

	/**
	 * 设置导航
	 */
	private void setupNavigation() {
		findViewById(R.id.navigation).getLayoutParams().height = ScreenUtil.getNavigationHeight();
		findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置列表
	 */
	private void setupList() {
		listView = (CustomListView) findViewById(R.id.play_list);
		listView.init(this, null);
		listView.setFocusable(false);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		loadDownloads();
	}

	/**
	 * 加载
	 */
	private void loadDownloads() {
		// getSaveList may return null; a null list and an empty list both lead to the empty state.
		downloadList = DownloadManager.getInstance().getSaveList();
		if (downloadList != null && downloadList.size() > 0) {
			// The handler reads the adapter field, which has been assigned by the time a deletion
			// message can arrive.
			adapter = new OfflineListAdapter(this, downloadList, listView, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Sent after a row is deleted.
					showEmptyState(adapter.getCount() == 0);
				}
			});
			listView.setAdapter(adapter);
			showEmptyState(false);
		} else {
			showEmptyState(true);
		}
	}

	/**
	 * 是否显示空记录
	 * 
	 * @param isShow
	 */
	public void showEmptyState(boolean isShow) {
		// The logo and text are set only when showing the empty state; in both cases exactly one
		// of the empty panel and the list is visible.
		if (isShow) {
			((ImageView) findViewById(R.id.empty_logo)).setImageResource(R.drawable.apx);
			findViewById(R.id.empty_title).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.empty_title)).setText("暂时没有保存的视频");
		}
		findViewById(R.id.empty_layout).setVisibility(isShow ? View.VISIBLE : View.GONE);
		findViewById(R.id.play_list).setVisibility(isShow ? View.GONE : View.VISIBLE);
	}
}
