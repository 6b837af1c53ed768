/*
 * Process-wide startup that fills the static settings and singletons that activities and managers
 * read later.
 */
package com.vallarex.app;

import android.app.Application;

import com.vallarex.app.download.DownloadManager;
import com.vallarex.app.framework.util.ScreenUtil;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.version.AppVersionManager;
import com.vallarex.service.store.StoreClient;

public class App extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ScreenUtil.init(this);
		// Must be set before any activity issues a StoreClient request, since StoreClient reads
		// this static server address.
		StoreClient.server = getString(R.string.server_url);
		DownloadManager.init(this);
		AppVersionManager.init(this);
	}
}
