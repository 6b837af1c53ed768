/*
 * Keeps the offline download list, serialized to offline.dat in the app's offline directory, with
 * each video stored beside it under its item id. At most one download runs at a time: startNext
 * takes the first WAITING entry, marks it DOWNLOADING and starts a thread. When that download
 * finishes, the entry is marked DOWNLOADED or removed, and startNext runs again. Every change is
 * copied and posted to listeners on the main thread.
 */
package com.vallarex.app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallarex.service.store.db.Offline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 离线下载：记录存在应用目录下的文件中，视频文件放在旁边；后台线程一次下载一个等待项
 */
public class DownloadManager {
	/** 已下载未保存的项保留7天 **/
	public static final long KEEP_TIME = 7L * 24 * 60 * 60 * 1000;
	/**
	 * Set by init; getInstance returns null until App.onCreate has called init.
	 */
	private static DownloadManager instance;
	private final File dir;
	private final File store;
	/**
	 * Added to and removed from only under the instance lock. Callers get new lists, but the
	 * DownloadInfo objects inside them are shared.
	 */
	private final ArrayList<DownloadInfo> entries;
	/**
	 * Copy-on-write, so listeners can be added or removed while a notification loop is iterating.
	 */
	private final CopyOnWriteArrayList<OnChangeListener> listeners = new CopyOnWriteArrayList<OnChangeListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * True while a download thread is active; download clears it under the lock before calling
	 * startNext again.
	 */
	private boolean running;

	@SuppressWarnings("unchecked")
	private DownloadManager(Context context) {
		dir = new File(context.getFilesDir(), "offline");
		dir.mkdirs();
		store = new File(dir, "offline.dat");
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		// A missing or unreadable store leaves an empty list; a read error is only logged.
		if (store.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(store))) {
				list = (ArrayList<DownloadInfo>) in.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		entries = list;
		// 中断的下载重新排队
		for (DownloadInfo info : entries) {
			if (info.state == DownloadInfo.DOWNLOADING) {
				info.state = DownloadInfo.WAITING;
			}
		}
	}

	/**
	 * Replaces any earlier instance and at once starts the first waiting entry, if there is one.
	 */
	public static synchronized void init(Context context) {
		instance = new DownloadManager(context.getApplicationContext());
		instance.startNext();
	}

	public static DownloadManager getInstance() {
		return instance;
	}

	/**
	 * Rewrites the whole list, after every add, delete or state change but not on byte progress; a
	 * write error is only logged.
	 */
	private synchronized void persist() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(store))) {
			out.writeObject(entries);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 监听者收到此刻状态的副本
	 */
	private void notifyChange(DownloadInfo entry) {
		final DownloadInfo info = entry.copy();
		// Delivered later on the main thread, so listeners never touch the live entry.
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (OnChangeListener listener : listeners) {
					listener.onChange(info);
				}
			}
		});
	}

	/**
	 * Linear search by item id, relying on add keeping one entry per id; callers hold the lock.
	 */
	private DownloadInfo find(String itemId) {
		for (DownloadInfo info : entries) {
			if (info.getOffline().getItemId().equals(itemId)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 所有项，过期的已下载项在此删除
	 */
	public synchronized ArrayList<DownloadInfo> getOfflineList() {
		long now = System.currentTimeMillis();
		// Iterates a copy because delete removes from entries. An entry finished 8 days ago is
		// removed together with its file, while one finished 6 days ago stays.
		for (DownloadInfo info : new ArrayList<DownloadInfo>(entries)) {
			if (info.state == DownloadInfo.DOWNLOADED && now - info.lastUpdateTime > KEEP_TIME) {
				delete(info);
			}
		}
		return new ArrayList<DownloadInfo>(entries);
	}

	/**
	 * 已保存的项
	 */
	public synchronized ArrayList<DownloadInfo> getSaveList() {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		// Goes through getOfflineList, so expired entries are also cleaned up here; the lock is
		// reentrant.
		for (DownloadInfo info : getOfflineList()) {
			if (info.state == DownloadInfo.SAVED) {
				list.add(info);
			}
		}
		return list;
	}

	public synchronized boolean isDownloaded(String itemId) {
		DownloadInfo info = find(itemId);
		return info != null && (info.state == DownloadInfo.DOWNLOADED || info.state == DownloadInfo.SAVED);
	}

	public synchronized boolean canDownload(String itemId) {
		return find(itemId) == null;
	}

	/**
	 * Builds the path without checking the list or whether the file exists.
	 */
	public File getFile(String itemId) {
		return new File(dir, itemId);
	}

	/**
	 * Skips any item id that already has an entry, in any state. A failed download has already
	 * been removed, so it can be added again.
	 */
	public synchronized void add(Offline offline) {
		if (!canDownload(offline.getItemId())) {
			return;
		}
		// The creation time is replaced when the download completes, and that later time starts
		// the 7-day keep period.
		DownloadInfo info = new DownloadInfo(offline, System.currentTimeMillis());
		entries.add(info);
		persist();
		notifyChange(info);
		startNext();
	}

	/**
	 * 保存：不再过期
	 */
	public synchronized void save(DownloadInfo info) {
		DownloadInfo entry = find(info.getOffline().getItemId());
		if (entry != null) {
			entry.state = DownloadInfo.SAVED;
			persist();
			notifyChange(entry);
		}
	}

	public synchronized void delete(DownloadInfo info) {
		DownloadInfo entry = find(info.getOffline().getItemId());
		if (entry != null) {
			entries.remove(entry);
			// Also deletes the video file; no change notification is sent.
			getFile(entry.getOffline().getItemId()).delete();
			persist();
		}
	}

	public void addOnChangeListener(OnChangeListener listener) {
		listeners.add(listener);
	}

	public void removeOnChangeListener(OnChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Starts at most one thread, and does nothing while one is running or when no entry is
	 * WAITING.
	 */
	private synchronized void startNext() {
		if (running) {
			return;
		}
		for (final DownloadInfo info : entries) {
			if (info.state == DownloadInfo.WAITING) {
				running = true;
				// Changed before the thread starts, so a later call cannot pick the same entry.
				info.state = DownloadInfo.DOWNLOADING;
				new Thread() {
					@Override
					public void run() {
						download(info);
					}
				}.start();
				return;
			}
		}
	}

	private void download(DownloadInfo info) {
		File file = getFile(info.getOffline().getItemId());
		boolean done = false;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(info.getOffline().getHtml()).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			// -1 when the server sends no length, and getProgress then reports 0 until the
			// download is done.
			info.totalLength = connection.getContentLength();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				int n;
				int progress = -1;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					info.downloadLength += n;
					// Notifies only when the integer percent changes, so a download sends at most
					// about 101 events instead of one per 4 KB chunk.
					if (info.getProgress() != progress) {
						progress = info.getProgress();
						notifyChange(info);
					}
				}
			}
			done = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs under the lock, so running, the entry and the list change together before
		// startNext.
		synchronized (this) {
			running = false;
			if (done) {
				info.state = DownloadInfo.DOWNLOADED;
				info.lastUpdateTime = System.currentTimeMillis();
				persist();
			} else {
				// Removes the entry and any partial file. FAILED is then set only on this object,
				// so listeners see it but it is never stored.
				delete(info);
				info.state = DownloadInfo.FAILED;
			}
			notifyChange(info);
			// Chains to the next waiting entry, so queued downloads run one after another.
			startNext();
		}
	}
}
