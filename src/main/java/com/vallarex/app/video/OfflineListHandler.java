/*
 * Applies asynchronous results to the offline list on the handler's thread: message 100 hands a
 * download update to DataHolder with the list, 200 places a loaded picture into the row tagged
 * with its URL, and 300 places a channel image into the row tagged with position and URL. Other
 * codes are ignored.
 */
package com.vallarex.app.video;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.vallarex.app.helper.DataHolder;
import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.ui.widget.FilletImageView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.widget.RoundImageView;

class OfflineListHandler extends Handler {
   final OfflineListAdapter adapter;

   OfflineListHandler(OfflineListAdapter adapter) {
      this.adapter = adapter;
   }

   public void handleMessage(Message msg) {
      switch (msg.what) {
         case 100:
            DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
            DataHolder.updateDownloadView(adapter.context, downloadInfo, adapter.listView, 2);
            break;
         case 200:
            Map<String, Object> data = (HashMap) msg.obj;
            String imageUrl = (String) data.get("imageUrl");
            Bitmap bitmap = (Bitmap) data.get("bitmap");
            FilletImageView imageView = (FilletImageView) adapter.listView.findViewWithTag(imageUrl);
            // A missing view means the row scrolled away or was rebound to another item, so the
            // bitmap is dropped.
            if (imageView != null && bitmap != null) {
               imageView.setImageBitmap(bitmap);
            }
            break;
         case 300:
            Map<String, Object> channelData = (HashMap) msg.obj;
            String channelImageUrl = (String) channelData.get("imageUrl");
            Bitmap channelBitmap = (Bitmap) channelData.get("bitmap");
            Integer position = (Integer) channelData.get("position");
            // This key must match the one getView builds, position plus "_" plus the URL.
            RoundImageView channelImageView = (RoundImageView) adapter.listView.findViewWithTag(position + "_" + channelImageUrl);
            if (channelImageView != null && channelBitmap != null) {
               channelImageView.setImageBitmap(channelBitmap);
            }
            break;
      }
   }
}
