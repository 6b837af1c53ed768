package com.vallarex.app.video;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.ui.widget.FilletImageView;

import org.kymjs.aframe.ui.widget.RoundImageView;

/**
 * Views of one offline row, stored as the row's tag and reused when the row is recycled.
 */
class OfflineViewHolder {
   FilletImageView image;
   LinearLayout channelLayout;
   RelativeLayout imageLayout;
   TextView memo;
   TextView title;
   TextView channelName;
   RoundImageView channelImage;
   TextView time;
   ProgressBar loadingBar;
   LinearLayout saveLayout;
   TextView channelOffName;
   LinearLayout deleteLayout;

   ImageView offlineIcon;
}
