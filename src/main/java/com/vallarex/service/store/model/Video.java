/*
 * Serializable video bean that StoreClient fills from JSON; every string may be null, and channel
 * is set only when the reply has a channel object. Being Serializable lets a Video, with its
 * Channel, travel as an intent extra or inside a list. ofType is not set by StoreClient, so it
 * stays null unless other code sets it.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

/**
 * 视频
 */
public class Video implements Serializable {
	private String itemId;
	private String title;
	private String seconds;
	private String memo;
	private String spic;
	private String bpic;
	private String html;
	private String shareUrl;
	/**
	 * Boxed, so null means that no type was given.
	 */
	private Integer ofType;
	private Channel channel;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getSpic() {
		return spic;
	}

	public void setSpic(String spic) {
		this.spic = spic;
	}

	public String getBpic() {
		return bpic;
	}

	public void setBpic(String bpic) {
		this.bpic = bpic;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public Integer getOfType() {
		return ofType;
	}

	public void setOfType(Integer ofType) {
		this.ofType = ofType;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}
}
