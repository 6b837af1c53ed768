/*
 * Queues a download for one video when DataHolder allows it, reports the event according to the
 * adapter type and changes the row's label to a waiting text.
 */
package com.vallarex.app.video;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallarex.app.analytics.tracker.Analytics;
import com.vallarex.app.helper.DataHolder;

class VideoSaveClickListener implements View.OnClickListener {
   final VideoListAdapter adapter;
   final int position;
   final Context context;
   final TextView textView;

   VideoSaveClickListener(VideoListAdapter adapter, int position, Context context, TextView textView) {
      this.adapter = adapter;
      this.position = position;
      this.context = context;
      this.textView = textView;
   }

   public void onClick(View v) {
      // When canDownload is false the tap does nothing, not even a label change.
      if (DataHolder.canDownload(adapter.videos.get(position).getItemId())) {
         if (adapter.type == 1) {
            // Requires the video to carry a channel; types other than 1 and 2 skip the event but
            // still queue the download.
            Analytics.track(8, 6, 8, adapter.videos.get(position).getChannel().getCid(), adapter.videos.get(position).getItemId(),
                  null, null);
         } else if (adapter.type == 2) {
            Analytics.track(7, 6, 8, adapter.videos.get(position).getChannel().getCid(), adapter.videos.get(position).getItemId(),
                  null, null);
         }

         DataHolder.addDownload(context, adapter.videos.get(position), 1);
         textView.setText("等待");
      }
   }
}
