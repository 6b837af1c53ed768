/*
 * Handles the outcome of a favorite request for its FavoriteAction host, reading the host's
 * manager, context, item, view and toast to show the result.
 */
package com.vallarex.app.video;

import com.vallarex.app.helper.ResultCallback;
import com.vallarex.app.helper.ToastUtil;
import com.vallarex.app.huazhuang.R;

class FavoriteResultCallback implements ResultCallback {
   final FavoriteAction host;

   FavoriteResultCallback(FavoriteAction host) {

      this.host = host;
   }

   @Override
   public void onResult(boolean success) {
      if (!success) {
         // On failure the favorite for this item and view is reverted before the error toast
         // appears.
         host.favoriteManager.undoFavorite(host.context, host.favoriteItem, host.favoriteView);
         ToastUtil.getInstance(host.context).showToast("服务器错误，请稍后重试");
      } else {
         host.toast.setText(R.string.love_success);
         host.toast.show();
      }

   }
}
