/*
 * Opens the channel of a tapped offline row: the adapter turns the row's saved Offline record into
 * a Channel, the tap is reported to Analytics, and ChannelNavigator opens the channel.
 */
package com.vallarex.app.video;

import android.view.View;

import com.vallarex.app.analytics.tracker.Analytics;
import com.vallarex.app.helper.ChannelNavigator;
import com.vallarex.service.store.model.Channel;

class OfflineChannelClickListener implements View.OnClickListener {
   final OfflineListAdapter adapter;
   final int position;

   OfflineChannelClickListener(OfflineListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   public void onClick(View v) {
      // position is captured when getView builds this listener and indexes adapter.downloads
      // directly.
      Channel channel = adapter.toChannel(adapter.downloads.get(position).getOffline());
      // An entry saved without a channel has none to open.
      if (channel == null) {
         return;
      }
      Analytics.track(4, 3, 33, channel.getCid(),
            null, null, null);
      ChannelNavigator.openChannel(adapter.context, channel, 0);
   }
}
