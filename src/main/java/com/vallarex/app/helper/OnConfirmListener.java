/*
 * Called when the user presses the confirm button of ConfirmDialog.
 */
package com.vallarex.app.helper;

public interface OnConfirmListener {
	void onConfirm();
}
