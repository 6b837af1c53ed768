/*
 * Robolectric tests of MainActivity's shell. They cover the five tab labels, the two-way sync
 * between TabHost and ViewPager, the navigation bar hidden on the settings tab, the search icon,
 * and the two-press back exit with its Analytics log.
 */
package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.TestServer;
import com.vallarex.app.huazhuang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.useStubData();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling the main looper lets work posted during setup finish before a test looks at the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsAndPagerFollowEachOther() {
		View navigation = activity.findViewById(R.id.navigation);
		String[] labels = { "我的频道", "推荐", "首页", "离线", "设置" };
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], ((TextView) activity.tabHost.getTabWidget().getChildTabViewAt(i)
					.findViewById(R.id.tab_title)).getText());
		}
		// The activity starts on tab 1 in both the TabHost and the ViewPager.
		assertEquals(1, activity.tabHost.getCurrentTab());
		assertEquals(1, activity.viewPager.getCurrentItem());
		activity.tabHost.setCurrentTab(3);
		assertEquals(3, activity.viewPager.getCurrentItem());
		// Moving the pager moves the tab as well. Tab 4 hides the navigation bar, and tab 0 shows
		// it again.
		activity.viewPager.setCurrentItem(4);
		assertEquals(4, activity.tabHost.getCurrentTab());
		assertEquals(View.GONE, navigation.getVisibility());
		activity.tabHost.setCurrentTab(0);
		assertEquals(0, activity.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, navigation.getVisibility());
	}

	@Test
	public void searchIconOpensSearch() {
		activity.findViewById(R.id.iv_search).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
		activity.onBackPressed();
		assertEquals("再按一次退出  华装视频", ShadowToast.getTextOfLatestToast());
		// Sleeping 2.1 s lets the two-second window lapse, so the next press counts as a first
		// press again and shows a second toast.
		Thread.sleep(2100);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		// This third press comes within the window, so the activity finishes and logs the exit
		// with page 1, the starting tab.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("exit page=1"));
	}
}
