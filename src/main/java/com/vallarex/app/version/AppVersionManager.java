/*
 * Fetches the server's version once on a background thread and writes it to the "version"
 * preferences when its code is above the installed version code. getVersion later rebuilds a
 * Version from those preferences. init must run first, because getInstance returns null until
 * then.
 */
package com.vallarex.app.version;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallarex.service.store.StoreClient;
import com.vallarex.service.store.model.Version;

/**
 * 启动时在后台检查服务器版本，比已安装的新时存入设置
 */
public class AppVersionManager {
	private static AppVersionManager instance;
	private final SharedPreferences preferences;
	private int installedCode;

	private AppVersionManager(Context context) {
		preferences = context.getSharedPreferences("version", Context.MODE_PRIVATE);
		try {
			installedCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			installedCode = 0;
		}
	}

	public static void init(Context context) {
		final AppVersionManager manager = new AppVersionManager(context);
		instance = manager;
		new Thread() {
			@Override
			public void run() {
				manager.check();
			}
		}.start();
	}

	public static AppVersionManager getInstance() {
		return instance;
	}

	void check() {
		try {
			Version version = StoreClient.getVersion();
			// Only a newer version is written, so an older or equal reply leaves the last stored
			// one in place.
			if (version.getCode() > installedCode) {
				preferences.edit().putInt("code", version.getCode()).putString("title", version.getTitle())
						.putString("content", version.getContent()).putInt("type", version.getType())
						.putString("url", version.getUrl()).commit();
			}
		} catch (Exception e) {
			// Network and JSON failures are only printed, and nothing is stored.
			e.printStackTrace();
		}
	}

	/**
	 * 比已安装的新的版本，没有时为 null
	 */
	public Version getVersion() {
		int code = preferences.getInt("code", 0);
		// The code is checked again on read, so after an upgrade to the stored code (stored 5,
		// installed 5) this returns null.
		if (code <= installedCode) {
			return null;
		}
		return new Version(code, preferences.getString("title", null), preferences.getString("content", null),
				preferences.getInt("type", 0), preferences.getString("url", null));
	}
}
