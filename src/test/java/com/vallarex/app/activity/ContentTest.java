/*
 * Robolectric tests of the content screens against the stub data. The main tabs list their channel
 * feeds and open ChannelActivity, a channel lists its videos with download labels, tapping a video
 * opens the player, search shows results or a toast, and fetched pictures replace placeholders.
 * openChannel and text are also used by OfflineTest.
 */
package com.vallarex.app.activity;

import static android.os.Looper.getMainLooper;
import static com.vallarex.app.TestServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.vallarex.app.TestServer;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.video.MainPagerAdapter;
import com.vallarex.service.store.StoreClient;
import com.vallarex.service.store.model.Channel;
import com.vallarex.service.store.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
	@Before
	public void setUp() throws Exception {
		// Every test points StoreClient at the shared stubs/data server before any activity starts
		// fetching.
		TestServer.useStubData();
	}

	/** The view a tab's fragment made, inside the frame support-v4 puts around it. */
	static View page(MainActivity activity, int tab) {
		// getItem returns the same fragment instance the pager already shows, so its view is the
		// one on screen.
		Fragment fragment = ((MainPagerAdapter) activity.viewPager.getAdapter()).getItem(tab);
		return ((ViewGroup) fragment.getView()).getChildAt(0);
	}

	/** The video list of a channel, once its rows are shown. */
	static ListView openChannel(String cid, int type) throws Exception {
		Channel channel = new Channel();
		channel.setCid(cid);
		channel.setCidName("频道" + cid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
				.putExtra("channel", channel).putExtra("type", type);
		ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
		// The title comes from the channel extra's name; for example, cid "c1" shows 频道c1.
		assertEquals("频道" + cid, ((TextView) activity.findViewById(R.id.nav_title)).getText());
		ListView list = (ListView) activity.findViewById(R.id.video_list);
		// Waiting for more than one child ensures the row at index 1, which the tests read, is
		// laid out.
		waitFor(() -> list.getChildCount() > 1);
		return list;
	}

	static String text(View root, String tag) {
		// Rows tag their views with a prefix plus the item id, such as titlev101. A missing tag
		// gives a NullPointerException here.
		return ((TextView) root.findViewWithTag(tag)).getText().toString();
	}

	@Test
	public void tabsListTheirFeedsAndOpenChannels() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Per tab 0, 1 and 2: the expected channel names in order, and the cid of each tab's first
		// row.
		String[][] names = { { "体育" }, { "音乐", "新闻" }, { "新闻", "体育" } };
		String[] firstCid = { "c2", "c3", "c1" };
		for (int tab = 0; tab < 3; tab++) {
			ListView list = (ListView) page(activity, tab);
			waitFor(() -> list.getCount() > 0);
			assertEquals(names[tab].length, list.getCount());
			for (int i = 0; i < names[tab].length; i++) {
				assertEquals(names[tab][i], list.getItemAtPosition(i));
			}
			// Clicking row 0 of each tab must start ChannelActivity with that row's channel and a
			// type tied to the tab.
			list.performItemClick(null, 0, 0);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(ChannelActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(firstCid[tab], ((Channel) started.getSerializableExtra("channel")).getCid());
			// Tab 0 passes type 1, tab 1 passes type 2, and tab 2 passes type 0.
			assertEquals(tab == 0 ? 1 : tab == 1 ? 2 : 0, started.getIntExtra("type", -1));
		}
	}

	@Test
	public void channelListsItsVideosWithDownloadState() throws Exception {
		// Downloading v101 first makes its memo read 已完成, while v102, which was never downloaded,
		// offers 缓存看.
		OfflineTest.download("c1", "v101");
		ListView list = openChannel("c1", 0);
		assertEquals("早间新闻", text(list, "titlev101"));
		assertEquals("晚间新闻", text(list, "titlev102"));
		assertEquals("已完成", text(list, "memov101"));
		assertEquals("缓存看", text(list, "memov102"));
		// Child 1 is v102's row, showing its seconds as 05:10 together with its memo text.
		assertEquals("05:10", ((TextView) list.getChildAt(1).findViewById(R.id.tv_time)).getText());
		assertEquals("一天的新闻回顾", ((TextView) list.getChildAt(1).findViewById(R.id.tv_memo)).getText());
	}

	@Test
	public void tappingAVideoOpensThePlayerWithTheList() throws Exception {
		ListView list = openChannel("c1", 1);
		// Tapping row 1 sends position 1 with the whole two-video list, and logs an Analytics line
		// naming channel c1 and item v102.
		list.getChildAt(1).performClick();
		Intent started = shadowOf((ChannelActivity) list.getContext()).getNextStartedActivity();
		assertEquals(PlayPageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("position", -1));
		assertEquals(2, ((ArrayList<?>) started.getSerializableExtra("playList")).size());
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("track 8.2.32 channel=c1 item=v102"));
	}

	@Test
	public void searchListsMatchingVideos() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.video_list);
		TextView word = (TextView) activity.findViewById(R.id.search_word);
		// An empty search word shows a toast and sets no adapter.
		activity.findViewById(R.id.search_button).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(list.getAdapter());
		word.setText("集锦");
		activity.findViewById(R.id.search_button).performClick();
		// The adapter is set only once results arrive, so its presence marks the reply.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getCount());
		assertEquals("足球集锦", ((Video) list.getItemAtPosition(0)).getTitle());
		word.setText("没有");
		activity.findViewById(R.id.search_button).performClick();
		// The second search reuses the same list; waiting for one item shows that the new reply
		// replaced the three earlier results.
		waitFor(() -> list.getCount() == 1);
	}

	@Test
	public void picturesReplaceThePlaceholderWhenFetched() throws Exception {
		ListView list = openChannel("c2", 0);
		// Image views are tagged with their full URL, so the tag depends on the current
		// StoreClient.server.
		ImageView fetched = (ImageView) list.findViewWithTag(StoreClient.server + "img/v201.png");
		// The fetched stub image is 16 px wide, while the missing one keeps the 64 px placeholder.
		waitFor(() -> ((BitmapDrawable) fetched.getDrawable()).getBitmap().getWidth() == 16);
		ImageView missing = (ImageView) list.findViewWithTag(StoreClient.server + "img/missing.png");
		assertEquals(64, ((BitmapDrawable) missing.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void settingShowsVersionAndOfflineTabOpensBothLists() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switching to tab 4 and idling lets the pager attach the pages around it, including page
		// 3, before their views are read.
		activity.tabHost.setCurrentTab(4);
		shadowOf(getMainLooper()).idle();
		assertEquals("华装视频\n版本 1.0", ((TextView) page(activity, 4)).getText().toString());
		ListView offline = (ListView) page(activity, 3);
		// Rows 0 and 1 of the offline page open the offline list and the saved videos screen, in
		// that order.
		offline.performItemClick(null, 0, 0);
		assertEquals(OfflineListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		offline.performItemClick(null, 1, 1);
		assertEquals(OfflineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
