/*
 * Robolectric tests of downloading and the offline lists. They cover saving from a channel row
 * with progress or failure, the offline list's per-state labels, and the row actions: play, open
 * channel, save, and delete with confirmation. They also cover empty screens, and persistence with
 * seven-day expiry of unsaved entries. download drives a real download through DataHolder and is
 * shared with ContentTest.
 */
package com.vallarex.app.activity;

import static android.os.Looper.getMainLooper;
import static com.vallarex.app.TestServer.waitFor;
import static com.vallarex.app.activity.ContentTest.openChannel;
import static com.vallarex.app.activity.ContentTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarex.app.TestServer;
import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.download.DownloadManager;
import com.vallarex.app.framework.util.AppEnum;
import com.vallarex.app.helper.DataHolder;
import com.vallarex.app.huazhuang.R;
import com.vallarex.service.store.StoreClient;
import com.vallarex.service.store.model.Channel;
import com.vallarex.service.store.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
	@Before
	public void setUp() throws Exception {
		TestServer.useStubData();
	}

	/** Downloads the video through the app and returns its entry. */
	static DownloadInfo download(String cid, String itemId) throws Exception {
		// Fetches the channel from the stub server and adds only the matching video, with download
		// type 1. If no video matches, waitFor fails after ten seconds.
		for (Video video : StoreClient.getVideos(cid)) {
			if (video.getItemId().equals(itemId)) {
				DataHolder.addDownload(RuntimeEnvironment.getApplication(), video, 1);
			}
		}
		waitFor(() -> DataHolder.isDownloaded(itemId));
		// get throws if the entry is not in the manager's offline list.
		return DownloadManager.getInstance().getOfflineList().stream()
				.filter(info -> info.getOffline().getItemId().equals(itemId)).findFirst().get();
	}

	static <T> T start(Class<T> type) {
		// Raw types let one helper build any activity class, and the unchecked cast returns it
		// typed.
		return (T) Robolectric.buildActivity((Class) type).setup().get();
	}

	@Test
	public void saveForOfflineDownloadsWithProgressOrDropsAFailure() throws Exception {
		ListView list = openChannel("c1", 1);
		TextView label = (TextView) list.findViewWithTag("memov101");
		List<String> shown = new ArrayList<String>();
		// The watcher records every label text, so a passing percentage such as 42% is caught even
		// though the final text is 已完成.
		label.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		list.findViewWithTag("saveImagev101").performClick();
		// The label reads 等待 as soon as the click returns, before any progress is shown.
		assertEquals("等待", label.getText().toString());
		waitFor(() -> label.getText().toString().equals("已完成"));
		assertTrue(shown.stream().anyMatch(text -> text.matches("\\d+%")));
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("track 8.6.8 channel=c1 item=v101"));
		// A second tap on a finished entry changes nothing and adds no second Analytics line.
		list.findViewWithTag("saveImagev101").performClick();
		assertEquals("已完成", label.getText().toString());
		assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());

		ListView failing = openChannel("c2", 0);
		// v202's download fails, so its label returns to 缓存看 and it can be downloaded again.
		failing.findViewWithTag("saveImagev202").performClick();
		assertEquals("等待", text(failing, "memov202"));
		waitFor(() -> text(failing, "memov202").equals("缓存看"));
		assertTrue(DataHolder.canDownload("v202"));
	}

	@Test
	@Config(qualifiers = "h1400dp")
	public void offlineListsShowEachStateAndFollowChanges() throws Exception {
		DownloadInfo done = download("c1", "v101");
		DownloadInfo waiting = download("c1", "v102");
		DownloadInfo downloading = download("c3", "v301");
		DataHolder.saveOffline(RuntimeEnvironment.getApplication(), download("c2", "v201"));
		// States are set directly on the entries, so each label appears without a live download.
		waiting.state = DownloadInfo.WAITING;
		downloading.state = DownloadInfo.DOWNLOADING;
		View list = start(OfflineListActivity.class).findViewById(R.id.video_list);
		// An unsaved finished entry shows the days left before deletion, together with a save
		// hint.
		assertEquals("6天后删除　点击保存", text(list, "memov101"));
		assertEquals("等待下载", text(list, "memov102"));
		// v301 finished downloading and was then marked downloading, so it shows 100%.
		assertEquals("100%", text(list, "memov301"));
		// v201 is already saved, so its save button is hidden.
		assertEquals(View.INVISIBLE, list.findViewWithTag("saveImagev201").getVisibility());
		DataHolder.saveOffline(RuntimeEnvironment.getApplication(), done);
		// Saving v101 while the list is open is picked up, and its row turns to 已完成.
		waitFor(() -> text(list, "memov101").equals("已完成"));

		ListView saved = (ListView) start(OfflineActivity.class).findViewById(R.id.play_list);
		// The saved screen shows both v201 and v101, which are found by their title tags.
		assertEquals(3, saved.getCount());
		assertEquals("足球集锦", text(saved, "titlev201"));
		assertEquals("早间新闻", text(saved, "titlev101"));
	}

	@Test
	public void emptyListsShowTheirEmptyStateAndBackCloses() {
		// With no downloads, both screens show their empty layout instead of the list, and back
		// finishes the activity.
		OfflineListActivity activity = start(OfflineListActivity.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.video_list).getVisibility());
		activity.findViewById(R.id.backImage).performClick();
		assertTrue(activity.isFinishing());
		OfflineActivity saved = start(OfflineActivity.class);
		assertEquals(View.VISIBLE, saved.findViewById(R.id.empty_layout).getVisibility());
		assertEquals("暂时没有保存的视频", ((TextView) saved.findViewById(R.id.empty_title)).getText());
	}

	@Test
	public void rowActionsPlayOpenChannelSaveAndDelete() throws Exception {
		DownloadInfo done = download("c1", "v101");
		// The second c1 video, with its channel removed so that its row has no channel to open.
		Video lone = StoreClient.getVideos("c1").get(1);
		lone.setChannel(null);
		DataHolder.addDownload(RuntimeEnvironment.getApplication(), lone, 1);
		waitFor(() -> DataHolder.isDownloaded("v102"));
		// The finished download's change notice must land before the entry is set back to waiting.
		shadowOf(getMainLooper()).idle();
		// Entry 1 is v102. It is set to waiting, so tapping its row must not play it.
		DownloadManager.getInstance().getOfflineList().get(1).state = DownloadInfo.WAITING;
		OfflineListActivity activity = start(OfflineListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.video_list);
		list.getChildAt(1).findViewById(R.id.image_layout).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Tapping a finished entry plays it offline from its index, with the whole two-entry list.
		list.getChildAt(0).findViewById(R.id.image_layout).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayPageActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(AppEnum.PlayType.offline, play.getSerializableExtra("playType"));
		assertEquals(0, play.getIntExtra("position", -1));
		assertEquals(2, ((ArrayList<?>) play.getSerializableExtra("playList")).size());

		list.getChildAt(0).findViewById(R.id.channel_layout).performClick();
		Intent channel = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals("c1", ((Channel) channel.getSerializableExtra("channel")).getCid());
		// Type 0 is passed when a channel is opened from the offline list.
		assertEquals(0, channel.getIntExtra("type", -1));
		list.getChildAt(1).findViewById(R.id.channel_layout).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Once v102 is marked downloaded, the same tap plays it at position 1.
		DownloadManager.getInstance().getOfflineList().get(1).state = DownloadInfo.DOWNLOADED;
		list.getChildAt(1).findViewById(R.id.image_layout).performClick();
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));

		View save = list.findViewWithTag("saveImagev101");
		// Saving marks the entry SAVED and hides its button at once.
		save.performClick();
		assertEquals(DownloadInfo.SAVED, done.getState());
		assertEquals(View.INVISIBLE, save.getVisibility());

		// Cancel runs first, so the entry must still be downloaded at the start of the second
		// round; confirm then deletes it.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			assertTrue(DownloadManager.getInstance().isDownloaded("v101"));
			list.getChildAt(0).findViewById(R.id.del_offline).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals("确定删除吗？", shadowOf(dialog).getMessage());
			dialog.getButton(button).performClick();
			// Idling lets the button's action and the list refresh run before the next check.
			shadowOf(getMainLooper()).idle();
		}
		// After deletion the item can be downloaded again, its file is gone, and its row drops out
		// while v102's row stays.
		assertTrue(DataHolder.canDownload("v101"));
		assertFalse(DownloadManager.getInstance().getFile("v101").exists());
		assertEquals("晚间新闻", text(list, "titlev102"));
		assertNull(list.findViewWithTag("titlev101"));
	}

	@Test
	public void entriesSurviveARestartAndUnsavedOnesExpireAfterSevenDays() throws Exception {
		download("c1", "v101");
		DataHolder.saveOffline(RuntimeEnvironment.getApplication(), download("c1", "v102"));
		// Re-initialising the manager reloads the entries from storage, as after an app restart.
		DownloadManager.init(RuntimeEnvironment.getApplication());
		DownloadManager manager = DownloadManager.getInstance();
		ArrayList<DownloadInfo> list = manager.getOfflineList();
		assertEquals(DownloadInfo.DOWNLOADED, list.get(0).getState());
		assertEquals(DownloadInfo.SAVED, list.get(1).getState());
		for (DownloadInfo info : list) {
			// Moves each entry back 7 days plus 1 s (604,801,000 ms), just past the limit.
			info.lastUpdateTime -= 7L * 24 * 60 * 60 * 1000 + 1000;
		}
		// Reading the list again drops the expired unsaved v101 together with its file, while the
		// saved v102 stays with its file.
		assertEquals(1, manager.getOfflineList().size());
		assertFalse(DataHolder.canDownload("v102"));
		assertFalse(manager.getFile("v101").exists());
		assertTrue(manager.getFile("v102").exists());
	}
}
