/*
 * Opens ChannelActivity for a channel with a list type.
 */
package com.vallarex.app.helper;

import android.content.Context;
import android.content.Intent;

import com.vallarex.app.activity.ChannelActivity;
import com.vallarex.service.store.model.Channel;

public class ChannelNavigator {
	/**
	 * 打开频道，type 0 首页，1 我的频道，2 推荐
	 */
	public static void openChannel(Context context, Channel channel, int type) {
		Intent intent = new Intent(context, ChannelActivity.class);
		// ChannelActivity reads these back under the same "channel" and "type" keys.
		intent.putExtra("channel", channel);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
}
