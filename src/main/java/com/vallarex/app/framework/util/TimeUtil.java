/*
 * Returns System.currentTimeMillis, whatever context is passed.
 */
package com.vallarex.app.framework.util;

import android.content.Context;

public class TimeUtil {
	public static long getCurrentTime(Context context) {
		return System.currentTimeMillis();
	}
}
