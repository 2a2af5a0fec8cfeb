/*
 * Takes a decoded bitmap for the case reply screen, writes it as JPEG to the activity's photo file
 * and starts the upload when that write succeeds.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;

import com.talrorex.pandaunion.caselist.CaseReplyActivity;

import app.image.BitmapCallback;
import app.support.AppUtils;

public final class CaseReplyBitmapCallback extends BitmapCallback {
   public final CaseReplyActivity activity;

   public CaseReplyBitmapCallback(CaseReplyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void onBitmapReady(Bitmap bitmap) {
      if(bitmap != null) {
         CaseReplyActivity replyActivity = this.activity;
         // The compressed flag lets only the first non-null bitmap be saved; later deliveries are
         // ignored.
         if(!replyActivity.compressed) {
            replyActivity.compressed = Boolean.TRUE;
            if(AppUtils.saveBitmapWithFormat(bitmap, replyActivity.photoFileName, Bitmap.CompressFormat.JPEG)) {
               replyActivity.uploadImage();
            }
         }
      }
   }
}
