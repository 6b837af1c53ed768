/*
 * Holds a list of download entries, which updateList replaces whole, and scans it in order for the
 * first entry whose offline record has an hpic value.
 */
package com.vallarex.app.ui.extendviews;

import android.content.Context;
import android.os.Handler;

import com.vallarex.app.download.DownloadInfo;

import java.util.ArrayList;

/**
 * 持有离线列表
 */
public class OfflineListHelper {
	private ArrayList<DownloadInfo> list;

	public OfflineListHelper(Context context, Handler handler, ArrayList<DownloadInfo> list) {
		this.list = list;
	}

	public void updateList(ArrayList<DownloadInfo> list) {
		this.list = list;
	}

	/**
	 * 第一个有图片的项，没有时为 null
	 */
	public DownloadInfo getFirstHasPic() {
		// The scan goes in list order, so the earliest match wins. An empty list returns null, and
		// a null list throws.
		for (DownloadInfo info : list) {
			if (info.getOffline().getHpic() != null) {
				return info;
			}
		}
		return null;
	}
}
