/*
 * Channel list that reads the "recommend" feed and opens channels with type 2.
 */
package com.vallarex.app.fragment;

/**
 * 推荐
 */
public class RecommendFragment extends HomeFragment {
	@Override
	protected String getFeed() {
		return "recommend";
	}

	@Override
	protected int getType() {
		return 2;
	}
}
