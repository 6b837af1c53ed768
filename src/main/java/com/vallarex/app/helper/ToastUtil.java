/*
 * Reuses one toast, so a new message replaces the text shown instead of queuing another toast.
 */
package com.vallarex.app.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个Toast
 */
public class ToastUtil {
	private static ToastUtil instance;
	private final Context context;
	private final Toast toast;

	private ToastUtil(Context context) {
		this.context = context;
		this.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public static ToastUtil getInstance(Context context) {
		// Compared with the application context, so the toast is rebuilt only when that context
		// changes.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ToastUtil(context.getApplicationContext());
		}
		return instance;
	}

	public void showToast(String text) {
		toast.setText(text);
		toast.show();
	}
}
