/*
 * Opens PlayPageActivity for a tapped channel video and passes the adapter's whole video list, its
 * channel, type and page along with the tapped position.
 */
package com.vallarex.app.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.vallarex.app.activity.PlayPageActivity;
import com.vallarex.app.analytics.tracker.Analytics;
import com.vallarex.app.framework.util.AppEnum;

class VideoItemClickListener implements View.OnClickListener {
   final VideoListAdapter adapter;
   final Context context;
   final int position;

   VideoItemClickListener(VideoListAdapter adapter, Context context, int position) {
      this.adapter = adapter;
      this.context = context;
      this.position = position;
   }

   public void onClick(View v) {
      Intent intent = new Intent(context, PlayPageActivity.class);
      // Types 1 and 2 choose the analytics codes and the referpage; any other type sends no event
      // and no referpage extra but still opens playback.
      if (adapter.type == 1) {
         // adapter.channel must be non-null for types 1 and 2.
         Analytics.track(8, 2, 32, adapter.channel.getCid(), adapter.videos.get(position).getItemId(),
               null, null);
         intent.putExtra("referpage", "8.2");
      }else if (adapter.type == 2){
         Analytics.track(7, 2, 32, adapter.channel.getCid(), adapter.videos.get(position).getItemId(),
               null, null);
         intent.putExtra("referpage", "7.2");
      }

      intent.putExtra("playType", AppEnum.PlayType.channel);
      intent.putExtra("position", position);
      intent.putExtra("playList", adapter.videos);
      intent.putExtra("channel", adapter.channel);
      intent.putExtra("type", adapter.type);
      // page is read at click time, so a later setPage call is reflected here.
      intent.putExtra("page", adapter.page);

      context.startActivity(intent);
   }
}
