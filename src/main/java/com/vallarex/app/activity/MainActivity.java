/*
 * Runs the home screen: a top navigation bar, a swipeable pager of five fragments, and a bottom
 * tab bar kept in step with the pager, plus an update prompt and a double-press exit. onCreate
 * sets up the navigation bar first, then the pager, then the tabs, because tab-change callbacks
 * read both the pager and the navigation layout. Swiping the pager selects the matching tab, and
 * selecting a tab moves the pager. Each side compares positions first, so the exchange stops after
 * one round. If the version manager holds a Version, a handler message shows the update dialog,
 * and a finished update posts a second message that replaces it with a notice the user cannot
 * close.
 */
package com.vallarex.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.vallarex.app.video.MainPagerAdapter;
import com.vallarex.app.analytics.tracker.Analytics;
import com.vallarex.app.helper.DataHolder;
import com.vallarex.app.helper.ToastUtil;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.HomeFragment;
import com.vallarex.app.fragment.MyChannelFragment;
import com.vallarex.app.fragment.OfflineTabFragment;
import com.vallarex.app.fragment.RecommendFragment;
import com.vallarex.app.fragment.SettingFragment;
import com.vallarex.app.framework.util.ScreenUtil;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.ui.FragmentTabHost;
import com.vallarex.app.ui.extendviews.ViewPagerCompat;
import com.vallarex.app.version.AppVersionManager;
import com.vallarex.service.store.model.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 * Title: MainActivity.java
 *
 */
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means no such
	 * press yet.
	 */
	private long lastBackPressTime;
	FragmentTabHost tabHost;
	/** 底部Tab视图 **/
	private TabWidget tabWidget;
	/**
	 * Created once from dialogBuilder and then kept, so showVersionDialog shows at most one update
	 * dialog per activity.
	 */
	private AlertDialog dialog;
	/**
	 * Built on the first showVersionDialog call and reused after that, so its title, message and
	 * buttons come from the first Version passed in.
	 */
	private AlertDialog.Builder dialogBuilder;
	/** 切换视图 **/
	protected ViewPagerCompat viewPager;
	/** 当前Tab **/
	private View currentTabView;
	/**导航视图**/
	private RelativeLayout navigationLayout;
	/**管理器**/
	AppVersionManager versionManager;
	/**版本**/
	Version version;
	/** Fragment列表 **/
	private List<BaseFragment> fragments;

	/**
	 * Runs on the main thread. Code 1000 shows the update dialog, first reloading version from the
	 * manager if it is still null. Code 1001 is sent when the update task finishes; it dismisses
	 * that dialog and shows a notice with no buttons that cannot be cancelled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// default sits above case 1000 and falls into it, so any unknown code acts like 1000.
			default:
			case 1000:
				if (version == null) {
					version = versionManager.getVersion();
				}
				if (version != null) {
					showVersionDialog(version);
				}
				break;
			case 1001:
				if(dialog!=null){
					dialog.dismiss();
				}
				// The notice has no buttons and cannot be cancelled, so it stays on screen.
				new AlertDialog.Builder(MainActivity.this)
					.setCancelable(false)
					.setTitle(version.getTitle())
					.setMessage(version.getContent())
					.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// 设置导航栏
		setupNavigation();
		// 设置ViewPager,创建Fragment集合
		setupViewPager();
		// 先创建ViewPager,再创建Tab，因为Tab事件的时候需要用到ViewPager
		setupTabs();
		// 设置底部Tab栏的高度和透明度
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// An alpha of 245 out of 255 leaves the bottom bar slightly see-through.
		tabWidget.getLayoutParams().height = ScreenUtil.getTabHeight();
		tabWidget.getBackground().setAlpha(245);
		versionManager = AppVersionManager.getInstance();
		version = versionManager.getVersion();
		if (version != null) {
			// Posting with zero delay queues the dialog until onCreate has returned, rather than
			// building it in the middle of setup.
			handler.sendEmptyMessageDelayed(1000, 0);
		}
	}

	/**
	 * 设置导航
	 */
	private void setupNavigation() {
		navigationLayout = (RelativeLayout) findViewById(R.id.navigation);
		navigationLayout.getLayoutParams().height = ScreenUtil.getNavigationHeight();
		// The logo takes 80% of the screen width.
		findViewById(R.id.navigation_logo).getLayoutParams().width = Math.round(ScreenUtil.getScreenWidth()*0.80f);
		findViewById(R.id.iv_search).getLayoutParams().width = ScreenUtil.getSearchIconSize();
		findViewById(R.id.iv_search).getLayoutParams().height = ScreenUtil.getSearchIconSize();
		// A square whose side is 9.2% of the screen height; on a screen 1920 pixels tall that is
		// round(176.64) = 177.
		findViewById(R.id.nat).getLayoutParams().width = Math.round(ScreenUtil.screenHeight*0.092f);
		findViewById(R.id.nat).getLayoutParams().height = Math.round(ScreenUtil.screenHeight*0.092f);
		findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,SearchActivity.class);
				startActivity(intent);
				// 动画过渡
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_stay_still);
			}
		});
		
	}

	/**
	 * The buttons depend on the Version's type: 0 gives cancel and confirm, 1 gives only confirm,
	 * and 2 or more gives none, so with setCancelable(false) the user cannot leave the dialog.
	 * Confirm starts an UpdateManager on the URL of the version field, not of the parameter, and
	 * its finish task posts 1001 to the handler.
	 */
	final void showVersionDialog(Version versionInfo) {
		if (dialogBuilder == null) {
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setCancelable(false);
			dialogBuilder.setTitle(versionInfo.getTitle());
			dialogBuilder.setMessage(versionInfo.getContent());
			if (versionInfo.getType() == 0) {
				dialogBuilder.setNegativeButton("取消", null);
			}
			if (versionInfo.getType() < 2) {
				dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UpdateManager update = new UpdateManager(MainActivity.this, version.getUrl());
						update.setUpdateFinishTask(new UpdateFinishTask() {
							@Override
							public void start() {
								handler.sendEmptyMessage(1001);
							}
						});
						update.checkUpdateInfo();
					}
				});
			}
		}
		// The field is assigned only here, so only the first call ever shows a dialog.
		if (dialog == null) {
			dialog = dialogBuilder.create();
			dialog.show();
		}
	}

	/**
	 * 增加tab
	 * 
	 * @param label
	 *            标题
	 * @param drawable
	 *            背景图片
	 * @param clss
	 *            Class
	 * @param args
	 *            Fragment参数
	 */
	private void addTab(String label, int drawable, Class<?> clss, Bundle args) {
		/* 增加底部tab的容器 **/
		FrameLayout tabLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.main_tab, null);
		/** 更改默认容器中textview的文字,让icon突出 **/
		TextView tabTitle = (TextView) tabLayout.findViewById(R.id.tab_title);
		Drawable tabIcon = getResources().getDrawable(drawable);
		tabTitle.setCompoundDrawablesWithIntrinsicBounds(null, tabIcon, null, null);
		tabTitle.setText(label);
		/** 默认隐藏小红点 **/
		ImageView dot = (ImageView) tabLayout.findViewById(R.id.tab_dot);
		dot.setVisibility(View.GONE);
		// The label doubles as the tab's tag, and the inflated layout, with its icon above the
		// text, becomes the tab's indicator.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(label).setIndicator(tabLayout);
		tabHost.addTab(tabSpec, clss, args);
	}

	/**
	 * 设置viewpager
	 */
	private void setupViewPager() {
		viewPager = (ViewPagerCompat) findViewById(R.id.pager);
		// This order must match the addTab order in setupTabs, because pager items and tab indexes
		// are used interchangeably; index 4 is the settings page.
		fragments = new ArrayList<BaseFragment>();
		// 我的频道
		MyChannelFragment mychannelFragment = new MyChannelFragment();
		mychannelFragment.setTitle(getString(R.string.tab_mychannel));
		fragments.add(mychannelFragment);
		//推荐
		RecommendFragment recommendFragment = new RecommendFragment();
		recommendFragment.setTitle(getString(R.string.tab_recommend));
		fragments.add(recommendFragment);
		// 首页列表
		HomeFragment homeFragment = new HomeFragment();
		homeFragment.setTitle(getString(R.string.tab_home));
		fragments.add(homeFragment);
		// 离线
		OfflineTabFragment offlineFragment = new OfflineTabFragment();
		offlineFragment.setTitle(getString(R.string.tab_offline));
		fragments.add(offlineFragment);
		// 设置
		SettingFragment settingFragment = new SettingFragment();
		settingFragment.setTitle(getString(R.string.tab_setting));
		fragments.add(settingFragment);

		// The same list is stored in DataHolder and passed to the adapter below.
		DataHolder.setFragments(fragments);

		MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// tabHost is still null while setupViewPager runs, because setupTabs comes later
				// in onCreate.
				if (tabHost != null) {
					// Selecting the tab fires onTabChanged, which finds the pager already on that
					// item and does not move it again.
					tabHost.setCurrentTab(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 设置tab
	 */
	private void setupTabs() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		// 切换tab时同步切换viewpager
		tabHost.setOnTabChangedListener(this);

		addTab(getString(R.string.tab_mychannel), R.drawable.tab_mychannel_selector, MyChannelFragment.class, null);
		addTab(getString(R.string.tab_recommend), R.drawable.tab_recommend_selector, RecommendFragment.class, null);
		addTab(getString(R.string.tab_home), R.drawable.tab_home_selector, HomeFragment.class, null);
		addTab(getString(R.string.tab_offline), R.drawable.tab_offline_selector, OfflineTabFragment.class, null);
		addTab(getString(R.string.tab_setting), R.drawable.tab_setting_selector, SettingFragment.class, null);
		// Starts on index 1, the recommend tab; onTabChanged then moves the pager to item 1.
		tabHost.setCurrentTab(1);
	}

	/**
	 * Returns the index of the pager page after the current one, wrapping from the last page back
	 * to the first: 2 gives 3, and 4 gives 0.
	 */
	private int nextPageIndex() {
		int nextPosition = viewPager.getCurrentItem();
		if (nextPosition == 4) {
			nextPosition = 0;
		} else {
			nextPosition++;
		}
		return nextPosition;
	}

	@Override
	public void onBackPressed() {
		long current = System.currentTimeMillis();
		// A second press within 2000 ms of the press that showed the toast exits. For example,
		// presses at 10000 and 11500 exit, while a press at 12500 shows the toast again and
		// restarts the window.
		if (lastBackPressTime == 0 || current - lastBackPressTime > 2000) {
			lastBackPressTime = current;
			ToastUtil.getInstance(this).showToast("再按一次退出  " + getResources().getString(R.string.app_name));
		} else {
			// 退出前统计一下页面
			Analytics.reportExit(viewPager.getCurrentItem());
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the two-press logic of onBackPressed for the back key, and returns false for
		// every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long current = System.currentTimeMillis();
			if (lastBackPressTime == 0 || current - lastBackPressTime > 2000) {
				lastBackPressTime = current;
				ToastUtil.getInstance(this).showToast("再按一次退出  " + getResources().getString(R.string.app_name));
			} else {
				// 退出前统计一下页面
				Analytics.reportExit(viewPager.getCurrentItem());
				finish();
			}
		}
		return false;
	}

	@Override
	public void onTabChanged(String label) {
		// The pager moves only when its item differs from the tab, which ends the loop with
		// onPageSelected.
		int position = viewPager.getCurrentItem();
		int tabPosition = tabHost.getCurrentTab();
		if (position != tabPosition) {
			viewPager.setCurrentItem(tabPosition);
		}
		/** 处理底部tab的背景 **/
		if (currentTabView != null) {
			// Clears the previous tab's highlight before the new tab gets the navigation color
			// below.
			currentTabView.setBackgroundResource(0);
		}
		// The settings tab at index 4 hides the top navigation bar.
		if (tabPosition == 4) {
			navigationLayout.setVisibility(View.GONE);
		} else {
			navigationLayout.setVisibility(View.VISIBLE);
		}
		tabHost.getCurrentTabView().setBackgroundResource(R.color.navigation_bg);
		currentTabView = tabHost.getCurrentTabView();
	}
}
