/*
 * Downloads an update package from the given URL to update.apk in the app's external files
 * directory, on a background thread. It then returns to the main thread, where it either toasts a
 * failure or opens the package with the system installer and runs the optional finish task.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.vallarex.app.helper.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 在后台下载更新包到应用目录，然后打开安装
 */
public class UpdateManager {
	private final Context context;
	private final String url;
	private UpdateFinishTask finishTask;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void setUpdateFinishTask(UpdateFinishTask task) {
		this.finishTask = task;
	}

	public void checkUpdateInfo() {
		// The file name is fixed, so each download overwrites the previous package.
		final File file = new File(context.getExternalFilesDir(null), "update.apk");
		new Thread() {
			@Override
			public void run() {
				boolean done = false;
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[4096];
					int n;
					// Copies until the end of the stream; done becomes true only after the whole
					// body has been written.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					done = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Final copy so the posted Runnable can read the outcome.
				final boolean success = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!success) {
							ToastUtil.getInstance(context).showToast("更新下载失败");
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						// Required because context may not be an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						// Runs only after a successful download; the task must be set before the
						// download ends to be used.
						if (finishTask != null) {
							finishTask.start();
						}
					}
				});
			}
		}.start();
	}
}
