/*
 * Click listener bound to one row position of an OfflineListAdapter. It reads that adapter's
 * context and downloads fields directly.
 */
package com.vallarex.app.video;

import android.view.View;

import com.vallarex.app.helper.DataHolder;

/**
 * Keeps the entry through DataHolder.saveOffline and then hides the save area that was clicked.
 */
class OfflineSaveClickListener implements View.OnClickListener {
   final OfflineListAdapter adapter;
   /**
    * The position is fixed when the listener is made; if downloads changes afterwards, a click
    * saves whichever entry now sits at that index.
    */
   final int position;

   OfflineSaveClickListener(OfflineListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   public void onClick(View v) {
      DataHolder.saveOffline(adapter.context, adapter.downloads.get(position));
      // Hidden at once. The next bind sets visibility again from the entry's state.
      v.setVisibility(View.INVISIBLE);
   }
}
