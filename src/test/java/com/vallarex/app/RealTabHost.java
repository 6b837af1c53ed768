/*
 * A test-only pair of shadows with no methods of their own, so every TabHost and TabSpec call
 * reaches the real Android code.
 */
package com.vallarex.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs to itself, so that the tab views never reach the
 * TabWidget; these empty shadows let the real TabHost and TabSpec run instead.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	/**
	 * Also empty, so TabSpec's real setters run unchanged.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
