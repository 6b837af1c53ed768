/*
 * Starts offline playback from a tapped row: it converts the whole download list into Videos,
 * reports the tap and opens PlayPageActivity with that list and the tapped position.
 */
package com.vallarex.app.video;

import android.content.Intent;
import android.view.View;

import com.vallarex.app.activity.PlayPageActivity;
import com.vallarex.app.analytics.tracker.Analytics;
import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.framework.util.AppEnum;
import com.vallarex.service.store.model.Channel;
import com.vallarex.service.store.model.Video;

import java.util.ArrayList;

class OfflinePlayClickListener implements View.OnClickListener {
   final OfflineListAdapter adapter;
   final int position;

   OfflinePlayClickListener(OfflineListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   public void onClick(View v) {
      DownloadInfo downloadInfo = adapter.downloads.get(position);
      // Only downloaded and saved entries start playback. A tap in any other state does nothing.
      if (downloadInfo.state == DownloadInfo.DOWNLOADED || downloadInfo.state == DownloadInfo.SAVED) {
         // The whole list is converted, not only this entry, so the play page receives every entry
         // and position still points at the tapped one.
         ArrayList<Video> videos = adapter.toVideos(adapter.downloads);
         Channel channel = videos.get(position).getChannel();
         // Entries without a channel report a null channel id instead of failing.
         Analytics.track(4, 2, 32, channel == null ? null : channel.getCid(),
               videos.get(position).getItemId() , null, null);
         Intent intent = new Intent(adapter.context, PlayPageActivity.class);
         intent.putExtra("playType", AppEnum.PlayType.offline);
         intent.putExtra("position", position);
         // Every Video in the list must be serializable by the Intent for this extra to be stored.
         intent.putExtra("playList", videos);
         intent.putExtra("referpage", "4.2");
         adapter.context.startActivity(intent);
      }
   }
}
