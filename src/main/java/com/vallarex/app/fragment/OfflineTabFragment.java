/*
 * Two-row menu for offline content: row 0 opens OfflineListActivity and row 1 opens
 * OfflineActivity.
 */
package com.vallarex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallarex.app.activity.OfflineActivity;
import com.vallarex.app.activity.OfflineListActivity;

/**
 * 离线：离线缓存与我的保存
 */
public class OfflineTabFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				new String[] { "离线缓存", "我的保存" }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the array order above, and any row other than 0 goes to
				// OfflineActivity.
				startActivity(new Intent(getActivity(), position == 0 ? OfflineListActivity.class : OfflineActivity.class));
			}
		});
		return listView;
	}
}
