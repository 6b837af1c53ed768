/*
 * Applies asynchronous results to the channel video list: message 100 hands a download update to
 * DataHolder with the list, and 200 puts a loaded picture into the view tagged with its URL; other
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

class VideoListHandler extends Handler {
   final VideoListAdapter adapter;

   VideoListHandler(VideoListAdapter adapter) {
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
            // The view is missing once its row has scrolled off or been rebound to another item,
            // and then the bitmap is dropped.
            if (imageView != null && bitmap != null) {
               imageView.setImageBitmap(bitmap);
            }
            break;
      }
   }
}
