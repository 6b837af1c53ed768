/*
 * A ListView with one non-selectable text footer that stays hidden until setPullLoadEnable(true).
 * init must run before setPullLoadEnable or getFooterView, because the footer is only created in
 * init.
 */
package com.vallarex.app.ui.extendviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带底部加载视图的列表
 */
public class CustomListView extends ListView {
	private TextView footerView;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Context context, OfflineListHelper helper) {
		footerView = new TextView(context);
		footerView.setText("加载更多");
		footerView.setVisibility(View.GONE);
		// isSelectable is false, so taps on the footer do not count as item clicks.
		addFooterView(footerView, null, false);
	}

	public void setPullLoadEnable(boolean enable) {
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 列表没有下拉刷新的头部视图，无需处理
	 */
	public void setPullRefreshEnable(boolean enable) {
	}

	public View getFooterView() {
		return footerView;
	}
}
