/*
 * Binds the list of offline downloads to rows, one DownloadInfo per row, showing title, duration,
 * download state and channel. Row taps go to small listener classes that keep this adapter and the
 * row position and read its context, downloads and conversion helpers. Image loads and download
 * updates come back through OfflineListHandler, which finds row views by the tags that getView
 * sets, so those tags and the handler lookups must stay in step.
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
import com.vallarex.app.framework.util.DateUtil;
import com.vallarex.app.framework.util.ScreenUtil;
import com.vallarex.app.framework.util.TimeUtil;
import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.huazhuang.R;
import com.vallarex.app.ui.extendviews.CustomListView;
import com.vallarex.app.ui.widget.FilletImageView;
import com.vallarex.service.store.db.Offline;
import com.vallarex.service.store.model.Channel;
import com.vallarex.service.store.model.Video;

import java.util.ArrayList;

import org.kymjs.aframe.ui.widget.RoundImageView;

public class OfflineListAdapter extends BaseAdapter {
	Context context;
	/**
	 * This is the caller's own list, not a copy, and the click listeners index it and remove from
	 * it by position.
	 */
	ArrayList<DownloadInfo> downloads;  // 下载列表项，其中多了一些状态属性
	CustomListView listView;
	/**
	 * Created with the adapter, so it runs on the looper of the thread that builds the adapter;
	 * image loads and updateDownload post to it.
	 */
	private Handler handler = new OfflineListHandler(this);
	/**
	 * Read once at construction and used as the reference time for the remaining-time text of
	 * unsaved rows; it is not refreshed later.
	 */
	private long currentTime = 0;
	
	Handler callbackHandler;
	
	public OfflineListAdapter(Context context, ArrayList<DownloadInfo> downloads, CustomListView listView, Handler callbackHandler) {
		super();
		this.downloads = downloads;
		this.listView = listView;
		this.currentTime = TimeUtil.getCurrentTime(context);
		this.context = context;
		this.callbackHandler = callbackHandler;
	}

	/**
	 * Builds a Channel from the channel columns of an Offline record, or returns null when no
	 * channel id was stored, so callers must handle null.
	 */
	Channel toChannel(Offline a_offLine) {
		Channel channel = null;
		if (a_offLine.getChannelId() != null) {
			channel = new Channel();
			channel.setCid(a_offLine.getChannelId());
			channel.setCidName(a_offLine.getChannelName());
			channel.setImg(a_offLine.getChannelImage());
			channel.setType(a_offLine.getChannelType());
		}
		return channel;
	}
	
	/**
	 * Converts every download into a Video in the same order, so a row position also indexes the
	 * result. The memo becomes the formatted last update time followed by the cached suffix.
	 */
	ArrayList<Video> toVideos(ArrayList<DownloadInfo> a_downloadVideos) {
		ArrayList<Video> videos = new ArrayList<Video>();
		for (DownloadInfo d:a_downloadVideos) {
			Video video = new Video();
			Offline offline = d.getOffline();
			Channel channel = toChannel(offline);
			video.setChannel(channel);
			video.setItemId(offline.getItemId());
			video.setSeconds(offline.getSeconds());
			video.setShareUrl(offline.getShareUrl());
			video.setSpic(offline.getSpic());
			video.setBpic(offline.getBpic());
			video.setTitle(offline.getTitle());
			video.setHtml(offline.getHtml());
			video.setOfType(offline.getDownloadType());
			video.setMemo(DateUtil.formatTime(d.lastUpdateTime)+"缓存");
			videos.add(video);
		}
		return videos;
	}
	
	/**
	 * Replaces the first entry whose item id matches, then always posts message 100 so the handler
	 * updates that item's views in place instead of rebinding the list. With no match the list is
	 * left as it was, but the message is still sent.
	 */
	public void updateDownload(DownloadInfo a_downloadInfo) {
		if (downloads != null && !downloads.isEmpty()) {
			int offSize = downloads.size();
			for (int f=0;f<offSize; f++) {
				if (a_downloadInfo.getOffline().getItemId().equals(downloads.get(f).getOffline().getItemId())) {
					downloads.set(f, a_downloadInfo);
					break;
				}
			}
		}
		Message msg = Message.obtain();
		msg.obj = a_downloadInfo;
		msg.what = 100;
		handler.sendMessage(msg);
	}

	@Override
	public int getCount() {
		return downloads == null? 0 : downloads.size();
	}

	@Override
	public Object getItem(int position) {
		return downloads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but is replaced by the tagged one when a recycled
		// row is passed in.
		OfflineViewHolder viewHolder = new OfflineViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.video_offline_adapter, null);
			viewHolder.image = (FilletImageView) convertView.findViewById(R.id.tv_image);
			viewHolder.memo = (TextView) convertView.findViewById(R.id.tv_memo);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.channelName = (TextView) convertView.findViewById(R.id.channel_name);
			viewHolder.channelImage = (RoundImageView) convertView.findViewById(R.id.channel_image);
			viewHolder.channelImage.setBorderInsideColor(0);
			viewHolder.channelImage.setBorderThickness(0);

			viewHolder.channelLayout = (LinearLayout) convertView.findViewById(R.id.channel_layout);
			viewHolder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_layout);
			viewHolder.channelOffName = (TextView) convertView.findViewById(R.id.channel_offname);
			viewHolder.saveLayout = (LinearLayout) convertView.findViewById(R.id.save_offline);
			viewHolder.offlineIcon = (ImageView) convertView.findViewById(R.id.channel_offline);
			viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.del_offline);
			viewHolder.loadingBar = (ProgressBar) convertView.findViewById(R.id.loading_offline);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OfflineViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(downloads.get(position).getOffline().getTitle());
		viewHolder.memo.setText(downloads.get(position).getOffline().getMemo());
		viewHolder.time.setText(downloads.get(position).getOffline().getSeconds());
		// Hidden on every bind. Only the downloading branch calls startLoading.
		viewHolder.loadingBar.setVisibility(View.GONE);
		// Each state branch sets the save area, icon and status text, so a recycled row never
		// keeps the previous item's state; a DOWNLOADING entry at 40 shows "40%".
		if (downloads.get(position).getState() == DownloadInfo.WAITING) { // 等待下载
			viewHolder.saveLayout.setVisibility(View.VISIBLE);
			viewHolder.offlineIcon.setImageResource(R.drawable.ico_offline);
			DataHolder.stopLoading(viewHolder.loadingBar);
			viewHolder.channelOffName.setText("等待下载");
		}else if (downloads.get(position).getState() == DownloadInfo.DOWNLOADING) {  // 正在下载
			viewHolder.saveLayout.setVisibility(View.VISIBLE);
			viewHolder.offlineIcon.setImageResource(R.drawable.ico_offline);
			DataHolder.startLoading(viewHolder.loadingBar);
			viewHolder.channelOffName.setText(downloads.get(position).getProgress()+"%");
		}else if (downloads.get(position).getState() == DownloadInfo.SAVED) { // 下载完成 ，可以缓存看
			// INVISIBLE keeps the save area's space in the layout; the bar stays hidden from the
			// reset above.
			viewHolder.saveLayout.setVisibility(View.INVISIBLE);
			viewHolder.offlineIcon.setImageResource(R.drawable.offline_finish);
			viewHolder.channelOffName.setText("已完成");
		}else {
			viewHolder.saveLayout.setVisibility(View.VISIBLE);
			viewHolder.offlineIcon.setImageResource(R.drawable.ico_save_offline);
			DataHolder.stopLoading(viewHolder.loadingBar);
			viewHolder.channelOffName.setText(DateUtil.formatRemaining(downloads.get(position).lastUpdateTime, currentTime)+"删除　"+"点击保存");
		}
		
		String imageUrl = downloads.get(position).getOffline().getHpic();
		// Setting the default first keeps a recycled row from showing the previous item's picture
		// while the new one loads.
		viewHolder.image.setImageResource(R.drawable.default_image);
		if (imageUrl != null) {
			// The URL tag is how message 200 finds this view; the null tag below keeps a late
			// bitmap for an earlier item out of this row.
			viewHolder.image.setTag(imageUrl);
			ImageFetcher.loadImage(imageUrl, handler);
		} else {
			viewHolder.image.setTag(null);
		}
		viewHolder.channelName.setText(downloads.get(position).getOffline().getChannelName());
		String channelImageUrl = downloads.get(position).getOffline().getChannelImage();
		viewHolder.channelImage.setImageResource(R.drawable.default_image);
		if (channelImageUrl != null) {
			// Channel images are keyed by position and URL because several rows can share one
			// channel image; message 300 builds the same key, so position 3 with URL u gives the
			// tag 3_u.
			viewHolder.channelImage.setTag(position + "_" + channelImageUrl);
			ImageFetcher.loadImageAt(channelImageUrl, position, handler);
		} else {
			viewHolder.channelImage.setTag(null);
		}
		viewHolder.image.getLayoutParams().height = ScreenUtil.getOfflineImageHeight();
		// These prefixed tags let one item's views be found by tag, such as progressBar42 for item
		// 42; VideoListAdapter uses the same prefixes.
		viewHolder.title.setTag("title" + downloads.get(position).getOffline().getItemId());
		viewHolder.channelOffName.setTag("memo" + downloads.get(position).getOffline().getItemId());
		viewHolder.offlineIcon.setTag("offlineImage" + downloads.get(position).getOffline().getItemId());
		viewHolder.saveLayout.setTag("saveImage" + downloads.get(position).getOffline().getItemId());
		viewHolder.loadingBar.setTag("progressBar" + downloads.get(position).getOffline().getItemId());

		// New listeners are built on every bind so each one carries this row's current position.
		viewHolder.imageLayout.setOnClickListener(new OfflinePlayClickListener(this, position));
		
		viewHolder.channelLayout.setOnClickListener(new OfflineChannelClickListener(this, position));
		
		viewHolder.saveLayout.setOnClickListener(new OfflineSaveClickListener(this, position));
		viewHolder.deleteLayout.setOnClickListener(new OfflineDeleteClickListener(this, position));
		
		return convertView;
	}
}
