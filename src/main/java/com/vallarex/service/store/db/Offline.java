/*
 * Serializable snapshot of a Video taken when a download starts. The constructor copies the
 * video's fields and flattens its channel into four channel fields, and after that only getters
 * exist, so the record does not follow later changes to the Video. downloadType is stored exactly
 * as given.
 */
package com.vallarex.service.store.db;

import com.vallarex.service.store.model.Channel;
import com.vallarex.service.store.model.Video;

import java.io.Serializable;

/**
 * 离线记录：下载时从视频及其频道复制
 */
public class Offline implements Serializable {
	private String itemId;
	private String title;
	private String seconds;
	private String memo;
	private String spic;
	private String bpic;
	private String hpic;
	private String html;
	private String shareUrl;
	/**
	 * Boxed, so a null download type can be passed in and kept.
	 */
	private Integer downloadType;
	private String channelId;
	private String channelName;
	private String channelImage;
	private String channelType;

	public Offline(Video video, Integer downloadType) {
		this.itemId = video.getItemId();
		this.title = video.getTitle();
		this.seconds = video.getSeconds();
		this.memo = video.getMemo();
		this.spic = video.getSpic();
		this.bpic = video.getBpic();
		this.hpic = video.getBpic();
		this.html = video.getHtml();
		this.shareUrl = video.getShareUrl();
		this.downloadType = downloadType;
		// When the video has no channel, all four channel fields stay null, and getChannelId and
		// the other channel getters then return null.
		Channel channel = video.getChannel();
		if (channel != null) {
			this.channelId = channel.getCid();
			this.channelName = channel.getCidName();
			this.channelImage = channel.getImg();
			this.channelType = channel.getType();
		}
	}

	public String getItemId() {
		return itemId;
	}

	public String getTitle() {
		return title;
	}

	public String getSeconds() {
		return seconds;
	}

	public String getMemo() {
		return memo;
	}

	public String getSpic() {
		return spic;
	}

	public String getBpic() {
		return bpic;
	}

	public String getHpic() {
		return hpic;
	}

	public String getHtml() {
		return html;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public Integer getDownloadType() {
		return downloadType;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelImage() {
		return channelImage;
	}

	public String getChannelType() {
		return channelType;
	}
}
