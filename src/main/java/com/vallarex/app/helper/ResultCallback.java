/*
 * Receives whether a background request succeeded, as FavoriteManager reports on the main thread.
 */
package com.vallarex.app.helper;

public interface ResultCallback {
	void onResult(boolean success);
}
