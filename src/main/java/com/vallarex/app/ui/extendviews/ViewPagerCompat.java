/*
 * A ViewPager subclass that adds nothing and only passes the context and XML attributes on.
 */
package com.vallarex.app.ui.extendviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPagerCompat extends ViewPager {
	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
