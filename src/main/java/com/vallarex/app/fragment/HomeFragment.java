/*
 * Lists the channels of a server feed. A background thread calls
 * StoreClient.getChannels(getFeed()), and the main thread then fills the adapter with channel
 * names. A tap opens the channel in that row with getType(); subclasses change only the feed and
 * the type.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallarex.app.helper.ChannelNavigator;
import com.vallarex.service.store.StoreClient;
import com.vallarex.service.store.model.Channel;

import java.util.ArrayList;

/**
 * 首页：服务器频道列表，点击打开频道
 */
public class HomeFragment extends BaseFragment {
	/**
	 * Bound to the looper of the thread that constructs the fragment, where the posted list update
	 * runs.
	 */
	private final Handler handler = new Handler();
	/**
	 * Row positions follow this list's order, which the tap handler relies on; it is replaced as a
	 * whole when loading ends.
	 */
	private ArrayList<Channel> channels = new ArrayList<Channel>();

	/** 服务器列表名 **/
	protected String getFeed() {
		return "home";
	}

	/** 打开频道时的类型 **/
	protected int getType() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ListView listView = new ListView(getActivity());
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Until loading finishes the adapter has no rows, so no tap can reach an empty
				// list.
				ChannelNavigator.openChannel(getActivity(), channels.get(position), getType());
			}
		});
		new Thread() {
			@Override
			public void run() {
				try {
					final ArrayList<Channel> result = StoreClient.getChannels(getFeed());
					handler.post(new Runnable() {
						@Override
						public void run() {
							channels = result;
							for (Channel channel : result) {
								adapter.add(channel.getCidName());
							}
						}
					});
				} catch (Exception e) {
					// A load failure is only logged, and the list stays empty.
					e.printStackTrace();
				}
			}
		}.start();
		return listView;
	}
}
