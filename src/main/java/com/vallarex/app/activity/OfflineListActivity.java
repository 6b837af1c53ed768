/*
 * Shows the offline download list and keeps its rows current while downloads run. DownloadManager
 * pushes each change through an OnChangeListener to the adapter. The handler either updates one
 * visible row's status, percent and progress bar, rebuilds the adapter, or checks for an empty
 * list. The listener is added in setupList and removed in onDestroy. onResume, which also runs
 * right after the first onCreate, reloads the list from the manager and hands it to
 * OfflineListHelper when it has rows.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarex.app.video.OfflineListAdapter;
import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.download.DownloadManager;
import com.vallarex.app.download.OnChangeListener;
import com.vallarex.app.framework.util.ScreenUtil;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.ui.extendviews.CustomListView;
import com.vallarex.app.ui.extendviews.OfflineListHelper;

import java.util.ArrayList;

public class OfflineListActivity extends BaseActivity {
	private CustomListView listView;
	DownloadManager downloadManager;
	OnChangeListener changeListener;
	OfflineListHelper listHelper;
	OfflineListAdapter adapter = null;
	ArrayList<DownloadInfo> offlineList = null;

	/**
	 * Overrides dispatchMessage and calls super at the end, so handleMessage still runs after
	 * this. Codes 1000 and 1001 both rebuild the adapter from offlineList. Code 2000, sent after a
	 * row is deleted, shows the empty state once no row is left. Any other code updates one row,
	 * with arg1 as the list position and obj as a DownloadInfo.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				adapter = new OfflineListAdapter(OfflineListActivity.this, offlineList, listView, handler);
				listView.setAdapter(adapter);
				break;
			case 1001:
				adapter = new OfflineListAdapter(OfflineListActivity.this, offlineList, listView, handler);
				listView.setAdapter(adapter);
				break;
			case 2000:
				showEmptyState(adapter.getCount() == 0);
				break;
			default:
				// 替换item
				int position = msg.arg1;
				DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
				// Rows are recycled, so the list position is turned into a child index: position 7
				// with a first visible position of 5 gives child 2. A row scrolled off screen
				// gives null and is skipped.
				View v = listView.getChildAt(position - listView.getFirstVisiblePosition());
				if (downloadInfo != null && v != null) {
					TextView txtPercent = (TextView) v.findViewById(R.id.txt_percent);
					TextView txtDownStatus = (TextView) v.findViewById(R.id.txt_download_operation);
					ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
					if (txtDownStatus != null) {
						txtDownStatus.setText(downloadInfo.getDownloadStatusString());
					}
					if (txtPercent != null) {
						txtPercent.setText(downloadInfo.getPercent());
					}
					if (progressBar != null) {
						progressBar.setProgress(downloadInfo.getDownloadLength());
					}
				}
			}
			super.dispatchMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_fragment);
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
	 * 显示空元素状态
	 * 
	 * @param show
	 */
	private void showEmptyState(boolean show) {
		// Switches between video_list and empty_layout; the no-data image is set only when showing
		// the empty state.
		if (show) {
			((ImageView) this.findViewById(R.id.empty_logo)).setImageResource(R.drawable.download_nodata);
		}
		this.findViewById(R.id.empty_layout).setVisibility(show ? View.VISIBLE : View.GONE);
		this.findViewById(R.id.video_list).setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/**
	 * 垂直列表
	 */
	private void setupList() {
		listView = (CustomListView) findViewById(R.id.video_list);
		downloadManager = DownloadManager.getInstance();
		offlineList = downloadManager.getOfflineList();

		// The helper gets the list view's handler and the same list object the adapter uses.
		listHelper = new OfflineListHelper(OfflineListActivity.this, listView.getHandler(), offlineList);
		listView.init(OfflineListActivity.this, listHelper);
		adapter = new OfflineListAdapter(OfflineListActivity.this, offlineList, listView, handler);
		listView.setAdapter(adapter);
		changeListener = new OnChangeListener() {
			@Override
			public void onChange(DownloadInfo info) {
				adapter.updateDownload(info);
			}
		};
		// Registered on the shared manager, so onDestroy must remove it.
		downloadManager.addOnChangeListener(changeListener);
		listView.setFocusable(false);
		// Load-more is turned on, but the footer is hidden a few lines below.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.getFooterView().setVisibility(View.INVISIBLE);
		// Calls listHelper.getFirstHasPic once, 500 ms after setup, through this activity's
		// handler.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (listHelper != null) {
					listHelper.getFirstHasPic();
				}
			}
		}, 500);
	}

	/**
	 * 加载当前的缓存数据
	 */
	private void loadOfflineList() {
		offlineList = downloadManager.getOfflineList();
		// A null or empty list shows the empty state; otherwise a new adapter replaces the old
		// one.
		if (offlineList != null && offlineList.size() > 0) {
			showEmptyState(false);
			adapter = new OfflineListAdapter(OfflineListActivity.this, offlineList, listView, handler);
			listView.setAdapter(adapter);
		} else {
			showEmptyState(true);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the listener so the singleton manager stops calling into this destroyed
		// activity's adapter.
		if (downloadManager != null && changeListener != null) {
			downloadManager.removeOnChangeListener(changeListener);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (offlineList != null) {
			// Empties the list held so far before loadOfflineList asks the manager again.
			offlineList.clear();
		}
		loadOfflineList();
		if (offlineList != null && offlineList.size() > 0) {
			// listHelper keeps the list it got during setup unless this reload found rows.
			listHelper.updateList(offlineList);
		}
	}
}
