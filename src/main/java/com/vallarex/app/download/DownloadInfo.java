/*
 * Serializable state of one offline download, made up of the Offline item, a state code, byte
 * counts and the last update time. It also provides helpers for the progress and status text.
 */
package com.vallarex.app.download;

import com.vallarex.service.store.db.Offline;

import java.io.Serializable;

/**
 * 下载项：5 等待，0 下载中，1 已下载（7天后删除），6 已保存，-1 下载失败（已移除）
 */
public class DownloadInfo implements Serializable {
	public static final int WAITING = 5;
	public static final int DOWNLOADING = 0;
	public static final int DOWNLOADED = 1;
	public static final int SAVED = 6;
	public static final int FAILED = -1;

	public int state = WAITING;
	public long lastUpdateTime;
	long downloadLength;
	long totalLength;
	private Offline offline;

	public DownloadInfo(Offline offline, long time) {
		this.offline = offline;
		this.lastUpdateTime = time;
	}

	/**
	 * Snapshot for listeners, so later counting on the download thread does not change what they
	 * received; the Offline object is shared, not copied.
	 */
	DownloadInfo copy() {
		DownloadInfo info = new DownloadInfo(offline, lastUpdateTime);
		info.state = state;
		info.downloadLength = downloadLength;
		info.totalLength = totalLength;
		return info;
	}

	public Offline getOffline() {
		return offline;
	}

	public int getState() {
		return state;
	}

	/**
	 * 0..100
	 */
	public int getProgress() {
		if (state == DOWNLOADED || state == SAVED) {
			return 100;
		}
		// Integer percent: 2,500,000 of 10,000,000 bytes gives 25, and an unknown total (-1) gives
		// 0.
		return totalLength > 0 ? (int) (downloadLength * 100 / totalLength) : 0;
	}

	public String getPercent() {
		return getProgress() + "%";
	}

	public int getDownloadLength() {
		// Cast to int, so counts above Integer.MAX_VALUE wrap.
		return (int) downloadLength;
	}

	public String getDownloadStatusString() {
		switch (state) {
		case WAITING:
			return "等待下载";
		case DOWNLOADING:
			return "下载中";
		case DOWNLOADED:
			return "已完成";
		case SAVED:
			return "已保存";
		default:
			return "下载失败";
		}
	}
}
