/*
 * Asks for confirmation before an offline row is deleted; the deletion itself runs in
 * OfflineDeleteConfirmListener, which reads this listener's adapter and position.
 */
package com.vallarex.app.video;

import android.view.View;

import com.vallarex.app.helper.ConfirmDialog;

class OfflineDeleteClickListener implements View.OnClickListener {
   final OfflineListAdapter adapter;
   final int position;

   OfflineDeleteClickListener(OfflineListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   public void onClick(View v) {
      ConfirmDialog.getInstance(adapter.context).show("确定删除吗？", new OfflineDeleteConfirmListener(this));
   }
}
