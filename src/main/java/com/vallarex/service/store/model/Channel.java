/*
 * Serializable channel bean holding id, name, image and type strings. StoreClient fills it from
 * JSON, and the tests pass it between activities as an intent extra. Any field may be null when
 * the JSON lacks it.
 */
package com.vallarex.service.store.model;

import java.io.Serializable;

/**
 * 频道
 */
public class Channel implements Serializable {
	private String cid;
	private String cidName;
	private String img;
	private String type;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCidName() {
		return cidName;
	}

	public void setCidName(String cidName) {
		this.cidName = cidName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
