/*
 * Pager adapter whose pages are the given fragments in list order: position i shows
 * fragments.get(i), and the page count follows the list size.
 */
package com.vallarex.app.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallarex.app.fragment.BaseFragment;

import java.util.List;

/**
 * 主页各Tab的页面
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	private final List<BaseFragment> fragments;

	public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only when it has none for that position, so the
		// same fragment instance serves each position.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
