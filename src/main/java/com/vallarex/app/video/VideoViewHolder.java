/*
 * Holds the views of one channel video row; it is stored as the row's tag so recycled rows skip
 * the view lookups.
 */
package com.vallarex.app.video;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.ui.widget.FilletImageView;

class VideoViewHolder {
   FilletImageView image;
   /**
    * Label of the download control, which VideoSaveClickListener changes.
    */
   TextView optText;
   LinearLayout channelLayout;
   TextView memo;
   TextView title;
   TextView time;
   /* 点击缓存看的操作区域；*/
   RelativeLayout optLayout;
   ProgressBar loadingBar;

   ImageView offlineIcon;
}
