/*
 * On a click, builds an image URL from the reply id in a CaseReplyViewHolder, loads it as a bitmap
 * and shows it in the image preview anchored on that holder's contentImage.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.preview.ImagePreview;
import app.support.ApiUrls;
import app.support.AppUtils;

public final class ImageClickListener implements View.OnClickListener {
   public final CaseReplyViewHolder version;

   public ImageClickListener(CaseReplyViewHolder version) {
      this.version = version;
   }

   @Override
   public void onClick(View v) {
      Log.d("####", "Clicked image");
      CaseReplyViewHolder viewHolder = this.version;
      String replyId = viewHolder.data.id;
      // A blank reply id or a null bitmap ends the click with nothing shown.
      if (!AppUtils.isBlank(replyId)) {
         String url = ApiUrls.getInstance().getImgUrl() + "?replyId=" + replyId;
         Bitmap bitmap = AppUtils.loadBitmap(url);
         if (bitmap != null) {
            ImagePreview.getInstance().show(viewHolder.contentImage, bitmap);
         }
      }

   }
}
