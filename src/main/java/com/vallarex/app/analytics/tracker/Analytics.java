/*
 * Logging-only analytics that writes each event or page exit as one info line, e.g. page 1, area
 * 2, action 3 logs "track 1.2.3 channel=...".
 */
package com.vallarex.app.analytics.tracker;

import android.util.Log;

/**
 * 统计：每个事件记入日志
 */
public class Analytics {
	static final String TAG = "Analytics";

	public static void track(int page, int area, int action, String channelId, String itemId, String extra1, String extra2) {
		Log.i(TAG, "track " + page + "." + area + "." + action + " channel=" + channelId + " item=" + itemId
				+ " " + extra1 + " " + extra2);
	}

	public static void reportExit(int page) {
		Log.i(TAG, "exit page=" + page);
	}
}
