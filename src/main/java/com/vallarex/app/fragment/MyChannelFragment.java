/*
 * Channel list that reads the "mychannel" feed and opens channels with type 1.
 */
package com.vallarex.app.fragment;

/**
 * 我的频道
 */
public class MyChannelFragment extends HomeFragment {
	@Override
	protected String getFeed() {
		return "mychannel";
	}

	@Override
	protected int getType() {
		return 1;
	}
}
