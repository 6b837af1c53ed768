/*
 * Search screen that, on button press, trims the entered word and rejects empty input with a
 * toast. Otherwise it loads StoreClient.search results into the list through showVideos.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vallarex.app.helper.ToastUtil;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.ui.extendviews.CustomListView;
import com.vallarex.service.store.StoreClient;
import com.vallarex.service.store.model.Video;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * 搜索视频
 */
public class SearchActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		setupBar("搜索");
		final CustomListView listView = (CustomListView) findViewById(R.id.video_list);
		listView.init(this, null);
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String word = ((EditText) findViewById(R.id.search_word)).getText().toString().trim();
				// Input made only of whitespace counts as empty after trimming.
				if (word.length() == 0) {
					ToastUtil.getInstance(SearchActivity.this).showToast("请输入搜索内容");
					return;
				}
				// Uses no channel and type 0; each search replaces the list adapter.
				showVideos(listView, null, 0, new Callable<ArrayList<Video>>() {
					@Override
					public ArrayList<Video> call() throws Exception {
						return StoreClient.search(word);
					}
				});
			}
		});
	}
}
