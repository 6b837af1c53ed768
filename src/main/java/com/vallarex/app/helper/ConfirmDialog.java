/*
 * Shows a two-button alert in which only the confirm button calls back.
 */
package com.vallarex.app.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：确定 调用 onConfirm，取消 关闭
 */
public class ConfirmDialog {
	private final Context context;

	private ConfirmDialog(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new wrapper on each call; nothing is shared between calls.
	 */
	public static ConfirmDialog getInstance(Context context) {
		return new ConfirmDialog(context);
	}

	public void show(String message, final OnConfirmListener listener) {
		new AlertDialog.Builder(context)
			.setMessage(message)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The listener must be non-null, since it is called without a check.
					listener.onConfirm();
				}
			})
			.setNegativeButton("取消", null)
			.show();
	}
}
