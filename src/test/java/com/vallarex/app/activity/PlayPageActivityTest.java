/*
 * Drives PlayPageActivity under Robolectric with videos fetched from TestServer's stub data, then
 * checks what path the VideoView gets and what the title and favorite views show. The helper play
 * builds the launch intent with play type, start position 0 and the list, so every test starts at
 * the first video. Each test calls TestServer.useStubData before StoreClient.getVideos, since the
 * list is read from that data. The end of a clip is simulated by firing the VideoView shadow's
 * completion listener, which must move the activity on to the next list entry.
 */
package com.vallarex.app.activity;

import static com.vallarex.app.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallarex.app.TestServer;
import com.vallarex.app.download.DownloadManager;
import com.vallarex.app.framework.util.AppEnum;
import com.vallarex.app.huazhuang.R;
import com.vallarex.service.store.StoreClient;
import com.vallarex.service.store.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayPageActivityTest {
	static PlayPageActivity play(AppEnum.PlayType type, ArrayList<Video> videos) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayPageActivity.class)
				.putExtra("playType", type).putExtra("position", 0).putExtra("playList", videos);
		// setup() carries the activity through create, start and resume, so its views exist and
		// playback has begun before the caller inspects them.
		return Robolectric.buildActivity(PlayPageActivity.class, intent).setup().get();
	}

	@Test
	public void playsTheAddressOrTheDownloadedFileThenTheNext() throws Exception {
		TestServer.useStubData();
		ArrayList<Video> videos = StoreClient.getVideos("c1");
		PlayPageActivity activity = play(AppEnum.PlayType.channel, videos);
		VideoView videoView = (VideoView) activity.findViewById(R.id.video_view);
		TextView title = (TextView) activity.findViewById(R.id.nav_title);
		// In channel mode the VideoView must be given the video's getHtml value as is, not a local
		// file path.
		assertEquals(videos.get(0).getHtml(), shadowOf(videoView).getVideoPath());
		assertEquals("早间新闻", title.getText());
		// After completion the activity must advance to index 1, updating both the video path and
		// the nav title together.
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		assertEquals(videos.get(1).getHtml(), shadowOf(videoView).getVideoPath());
		assertEquals("晚间新闻", title.getText());

		OfflineTest.download("c1", "v101");
		// The same channel list is passed again, but offline mode must play the path
		// DownloadManager reports for v101 rather than the address.
		videoView = (VideoView) play(AppEnum.PlayType.offline, videos).findViewById(R.id.video_view);
		assertEquals(DownloadManager.getInstance().getFile("v101").getPath(), shadowOf(videoView).getVideoPath());
	}

	@Test
	public void favoriteIsMarkedAtOnceAndUndoneWhenRefused() throws Exception {
		TestServer.useStubData();
		ArrayList<Video> videos = StoreClient.getVideos("c1");
		// Giving the second video the id v999 makes its favorite request fail, so the loop's
		// second round expects the error toast.
		videos.get(1).setItemId("v999");
		PlayPageActivity activity = play(AppEnum.PlayType.channel, videos);
		TextView favorite = (TextView) activity.findViewById(R.id.favorite);
		assertEquals("收藏", favorite.getText());
		// The first round favorites video 0 and expects success. The completion at the end moves
		// to video 1, so the second round's first assertion also proves the button is reset for a
		// new video.
		for (String answer : new String[] { "收藏成功", "服务器错误，请稍后重试" }) {
			assertFalse(favorite.isSelected());
			favorite.performClick();
			// The button is selected at once on click, before any reply arrives.
			assertTrue(favorite.isSelected());
			waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
			// The selection must survive only a success toast; after the error toast it is undone.
			assertEquals(answer.equals("收藏成功"), favorite.isSelected());
			shadowOf((VideoView) activity.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
		}
	}
}
