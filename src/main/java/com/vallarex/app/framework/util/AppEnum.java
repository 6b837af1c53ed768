/*
 * App-wide enums; PlayType chooses between streaming and a downloaded file in PlayPageActivity.
 */
package com.vallarex.app.framework.util;

public class AppEnum {
	/** 播放来源：频道列表或离线文件 **/
	public enum PlayType {
		channel, offline
	}
}
