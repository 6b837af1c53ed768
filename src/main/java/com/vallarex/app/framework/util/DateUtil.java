/*
 * Formats times and the remaining keep period for display.
 */
package com.vallarex.app.framework.util;

import com.vallarex.app.download.DownloadManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * 如 12-16 14:05
	 */
	public static String formatTime(long time) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 7天保留期的剩余天数，如 6天后
	 */
	public static String formatRemaining(long start, long now) {
		// Whole days left, rounded down and never negative: 30 hours after start leaves 5.75 days,
		// shown as 5.
		return Math.max(0, (start + DownloadManager.KEEP_TIME - now) / DAY) + "天后";
	}
}
