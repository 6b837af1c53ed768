/*
 * TabHost used only for switching tabs, where every tab gets an empty placeholder view as its
 * content.
 */
package com.vallarex.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

/**
 * 只负责切换的Tab，页面由ViewPager显示
 */
public class FragmentTabHost extends TabHost implements TabHost.TabContentFactory {
	private Context context;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the context is kept, for the placeholder views, before the standard setup runs.
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		this.context = context;
		setup();
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// Makes this host the content factory, so createTabContent supplies each tab's view.
		tabSpec.setContent(this);
		addTab(tabSpec);
	}

	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}
}
