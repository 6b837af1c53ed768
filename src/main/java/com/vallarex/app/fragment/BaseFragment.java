/*
 * Fragment base that keeps a title given through setTitle.
 */
package com.vallarex.app.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	private String title;

	public void setTitle(String title) {
		this.title = title;
	}
}
