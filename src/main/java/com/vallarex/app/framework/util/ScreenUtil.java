/*
 * Caches the display size in init and derives view sizes as fixed fractions of it. Every getter
 * returns 0 until init has run.
 */
package com.vallarex.app.framework.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 按屏幕尺寸计算各视图的大小
 */
public class ScreenUtil {
	public static int screenWidth;
	public static int screenHeight;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getTabHeight() {
		// For example, a screen 1920 px tall gives 192.
		return Math.round(screenHeight * 0.1f);
	}

	public static int getNavigationHeight() {
		return Math.round(screenHeight * 0.07f);
	}

	public static int getSearchIconSize() {
		return Math.round(screenHeight * 0.04f);
	}

	public static int getItemHeight() {
		return Math.round(screenHeight * 0.17f);
	}

	public static int getImageWidth() {
		return Math.round(screenWidth * 0.38f);
	}

	public static int getOfflineImageHeight() {
		// 16:9 height for the screen width: 1080 px wide gives 607.5, rounded to 608.
		return Math.round(screenWidth * 0.5625f);
	}
}
