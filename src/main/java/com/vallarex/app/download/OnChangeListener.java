/*
 * Receives copied DownloadInfo snapshots that DownloadManager posts on the main thread.
 */
package com.vallarex.app.download;

/**
 * 下载项变化时在主线程回调
 */
public interface OnChangeListener {
	void onChange(DownloadInfo info);
}
