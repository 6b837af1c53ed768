/*
 * Shows the app name and the installed version name in one centered TextView.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarex.app.huazhuang.R;

/**
 * 设置：应用名与版本
 */
public class SettingFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		// If the package lookup fails, the version stays empty and only the label is shown.
		String version = "";
		try {
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		textView.setText(getString(R.string.app_name) + "\n版本 " + version);
		return textView;
	}
}
