/*
 * Carries out the confirmed delete of one offline row, then redraws the list and sends message
 * 2000 to the adapter's callbackHandler so its owner can react.
 */
package com.vallarex.app.video;

import android.os.Message;

import com.vallarex.app.helper.DataHolder;
import com.vallarex.app.helper.OnConfirmListener;

class OfflineDeleteConfirmListener implements OnConfirmListener {
   final OfflineDeleteClickListener parent;

   OfflineDeleteConfirmListener(OfflineDeleteClickListener parent) {
      this.parent = parent;
   }

   @Override
   public void onConfirm() {
      DataHolder.deleteOffline(parent.adapter.context, parent.adapter.downloads.get(parent.position));
      // Must come after deleteOffline, which reads the same position before the removal shifts the
      // list.
      parent.adapter.downloads.remove(parent.position);
      parent.adapter.notifyDataSetChanged();
      Message msg = new Message();
      msg.what = 2000;
      parent.adapter.callbackHandler.sendMessage(msg);
   }
}
