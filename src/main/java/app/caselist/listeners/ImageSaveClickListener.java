/*
 * On tap, saves the image of the holder's reply. A non-blank reply id is appended to the image URL
 * as replyId and the bitmap is loaded from there. A non-null result goes to BitmapSaver with the
 * holder's context.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;
import android.view.View;

import app.support.ApiUrls;
import app.support.AppUtils;
import app.tools.BitmapSaver;

public final class ImageSaveClickListener implements View.OnClickListener {
    public final CaseReplyViewHolder3 holder;

    public ImageSaveClickListener(CaseReplyViewHolder3 holder) {
        this.holder = holder;
    }

    @Override public void onClick(View v) {
        String replyId = this.holder.reply.id;
        if (!AppUtils.isBlank(replyId)) {
            ApiUrls.getInstance();
            Bitmap bitmap = AppUtils.loadBitmap(ApiUrls.getImgUrl() + "?replyId=" + replyId);
            if (bitmap != null) {
                BitmapSaver.getInstance().save(this.holder.context, bitmap);
            }
        }
    }
}
