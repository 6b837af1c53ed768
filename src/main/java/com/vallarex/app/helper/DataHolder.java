/*
 * Static helpers that pass download actions to the DownloadManager singleton, which must be
 * initialized first. They also refresh a list row's download views. Rows are found by tags made of
 * a prefix plus the item id, so adapters must set those tags for updates to reach them.
 */
package com.vallarex.app.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.download.DownloadManager;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.huazhuang.R;
import com.vallarex.service.store.db.Offline;
import com.vallarex.service.store.model.Video;

import java.util.List;

/**
 * 全局数据与下载相关的公共操作
 */
public class DataHolder {
	private static List<BaseFragment> fragments;

	public static void setFragments(List<BaseFragment> a_fragments) {
		fragments = a_fragments;
	}

	public static void saveOffline(Context context, DownloadInfo info) {
		DownloadManager.getInstance().save(info);
	}

	public static void deleteOffline(Context context, DownloadInfo info) {
		DownloadManager.getInstance().delete(info);
	}

	public static void addDownload(Context context, Video video, Integer downloadType) {
		// A duplicate item id is ignored by DownloadManager.add.
		DownloadManager.getInstance().add(new Offline(video, downloadType));
	}

	public static boolean isDownloaded(String itemId) {
		return DownloadManager.getInstance().isDownloaded(itemId);
	}

	public static boolean canDownload(String itemId) {
		return DownloadManager.getInstance().canDownload(itemId);
	}

	public static void startLoading(ProgressBar bar) {
		if (bar != null) {
			bar.setVisibility(View.VISIBLE);
		}
	}

	public static void stopLoading(ProgressBar bar) {
		if (bar != null) {
			bar.setVisibility(View.GONE);
		}
	}

	/**
	 * 按适配器设置的tag找到该项的视图，显示下载状态
	 */
	public static void updateDownloadView(Context context, DownloadInfo info, ListView listView, int type) {
		// For example, item id 42 looks up the tags memo42, offlineImage42 and progressBar42.
		String itemId = info.getOffline().getItemId();
		TextView memo = (TextView) listView.findViewWithTag("memo" + itemId);
		ImageView icon = (ImageView) listView.findViewWithTag("offlineImage" + itemId);
		ProgressBar bar = (ProgressBar) listView.findViewWithTag("progressBar" + itemId);
		// Without a memo view nothing changes, e.g. when the row is not among the list's current
		// children.
		if (memo == null) {
			return;
		}
		int image = R.drawable.ic_offline_keep;
		// WAITING and DOWNLOADING return early and leave the icon as it is; downloading shows the
		// percent, e.g. 37%.
		switch (info.getState()) {
		case DownloadInfo.WAITING:
			memo.setText("等待");
			stopLoading(bar);
			return;
		case DownloadInfo.DOWNLOADING:
			memo.setText(info.getPercent());
			startLoading(bar);
			return;
		case DownloadInfo.DOWNLOADED:
		case DownloadInfo.SAVED:
			memo.setText("已完成");
			image = R.drawable.offline_finish;
			break;
		// Any other state, such as FAILED, shows the default text and the keep icon.
		default:
			memo.setText("缓存看");
		}
		stopLoading(bar);
		// The icon and the bar are both optional.
		if (icon != null) {
			icon.setImageResource(image);
		}
	}
}
