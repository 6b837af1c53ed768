/*
 * Immutable version record, built either from the server reply or from stored preferences. Its
 * code is compared against the installed version code to decide whether it is newer.
 */
package com.vallarex.service.store.model;

/**
 * 版本：type 0 取消+确定，1 只有确定，2 及以上没有按钮
 */
public class Version {
	private int code;
	private String title;
	private String content;
	private int type;
	private String url;

	public Version(int code, String title, String content, int type, String url) {
		this.code = code;
		this.title = title;
		this.content = content;
		this.type = type;
		this.url = url;
	}

	public int getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
