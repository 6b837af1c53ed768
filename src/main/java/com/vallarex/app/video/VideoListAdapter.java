/*
 * Binds a channel's Video list to rows showing title, duration, memo, a picture and a download
 * control whose icon and text depend on whether DataHolder already holds the item. Row taps go to
 * VideoItemClickListener and control taps go to VideoSaveClickListener; both keep this adapter and
 * the position. Picture loads and download notifications come back through VideoListHandler, which
 * finds views by the tags that getView sets.
 */
package com.vallarex.app.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.helper.DataHolder;
import com.vallarex.app.helper.ImageFetcher;
import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.framework.util.ScreenUtil;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.ui.extendviews.CustomListView;
import com.vallarex.app.ui.widget.FilletImageView;
import com.vallarex.service.store.model.Channel;
import com.vallarex.service.store.model.Video;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
	Context context;
	ArrayList<Video> videos;
	Channel channel;
	CustomListView listView;
	/**
	 * Selects the analytics codes in both click listeners, which handle the values 1 and 2.
	 */
	int type;
	/**
	 * Changed through setPage and passed on to the play page.
	 */
	int page;
	/**
	 * Built with the adapter, so it runs on the looper of the thread that creates the adapter.
	 */
	private Handler handler = new VideoListHandler(this);
	
	public VideoListAdapter(Context context, CustomListView listView, ArrayList<Video> videos, Channel channel, int type, int page) {
		super();
		this.videos = videos;
		this.channel = channel;
		this.listView = listView;
		this.context = context;
		this.type = type;
		this.page = page;
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	
	public void setPage(int a_page) {
		page = a_page;
	}
	
	/**
	 * Posts message 100 so the views of that item are updated in place through DataHolder instead
	 * of by a rebind.
	 */
	public void notifyDownload(DownloadInfo a_downloadInfo) {
		Message msg = Message.obtain();
		msg.obj = a_downloadInfo;
		msg.what = 100;
		handler.sendMessage(msg);
	}
	
	@Override
	public int getCount() {
		return videos == null? 0: videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Discarded when a recycled row is passed in, because its tagged holder is used instead.
		VideoViewHolder viewHolder = new VideoViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.video_list_adapter, null);
			viewHolder.image = (FilletImageView) convertView.findViewById(R.id.tv_image);
			viewHolder.memo = (TextView) convertView.findViewById(R.id.tv_memo);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.channelLayout = (LinearLayout) convertView.findViewById(R.id.channel_layout);
			viewHolder.optLayout = (RelativeLayout) convertView.findViewById(R.id.tv_opt_layout);
			viewHolder.offlineIcon = (ImageView) convertView.findViewById(R.id.iv_img_offline);
			viewHolder.optText = (TextView) convertView.findViewById(R.id.tv_opt_offline);
			viewHolder.loadingBar = (ProgressBar) convertView.findViewById(R.id.loading_offline);
	        
			// These sizes are applied only when a row is inflated; recycled rows keep them.
			convertView.findViewById(R.id.tv_image_layout).getLayoutParams().height = ScreenUtil.getItemHeight();
			convertView.findViewById(R.id.tv_image_layout).getLayoutParams().width = ScreenUtil.getImageWidth();
			convertView.findViewById(R.id.tv_title_layout).getLayoutParams().height = ScreenUtil.getItemHeight();

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VideoViewHolder) convertView.getTag();
		}
		viewHolder.channelLayout.setVisibility(View.INVISIBLE);
		viewHolder.title.setText(videos.get(position).getTitle());
		viewHolder.time.setText(videos.get(position).getSeconds());
		viewHolder.memo.setText(videos.get(position).getMemo());
		// The default picture goes first so a recycled row does not show the previous one; the
		// null tag below keeps a late bitmap for an earlier item out of this view.
		viewHolder.image.setImageResource(R.drawable.default_image);
		viewHolder.loadingBar.setVisibility(View.GONE);
		if (videos.get(position).getBpic() != null) {
			String imageUrl = videos.get(position).getBpic();
			viewHolder.image.setTag(imageUrl);
			ImageFetcher.loadBigImage(imageUrl, handler);
		} else {
			viewHolder.image.setTag(null);
		}
		// At bind time the control shows only the finished or cache-to-watch text; download
		// progress is not shown here.
		if (DataHolder.isDownloaded(videos.get(position).getItemId())) {
			viewHolder.offlineIcon.setImageResource(R.drawable.offline_finish);
			viewHolder.optText.setText("已完成");
		} else {
			viewHolder.offlineIcon.setImageResource(R.drawable.ic_offline_keep);
			viewHolder.optText.setText("缓存看");
		}
		// Item id tags with the same prefixes as the offline list, so the views of one item can be
		// found by tag.
		viewHolder.title.setTag("title" + videos.get(position).getItemId());
		viewHolder.optText.setTag("memo" + videos.get(position).getItemId());
		viewHolder.offlineIcon.setTag("offlineImage" + videos.get(position).getItemId());
		viewHolder.optLayout.setTag("saveImage" + videos.get(position).getItemId());
		viewHolder.loadingBar.setTag("progressBar" + videos.get(position).getItemId());
		final Context context = parent.getContext();
		convertView.setOnClickListener(new VideoItemClickListener(this, context, position));
		// optText is passed in so the save listener can change the label right away.
		viewHolder.optLayout.setOnClickListener(new VideoSaveClickListener(this, position, context, viewHolder.optText));
		return convertView;
	}
}
