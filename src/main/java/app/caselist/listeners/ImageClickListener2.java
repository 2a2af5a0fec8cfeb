/*
 * On tap, logs the click and loads the image of the holder's reply, when its id is not blank. It
 * appends the id as a replyId query to the image URL and saves the bitmap through BitmapSaver with
 * the holder's context. A null bitmap saves nothing.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.support.ApiUrls;
import app.support.AppUtils;
import app.tools.BitmapSaver;

public final class ImageClickListener2 implements View.OnClickListener {
    public final CaseReplyViewHolder3 holder;

    public ImageClickListener2(CaseReplyViewHolder3 holder) {
        this.holder = holder;
    }

    @Override public void onClick(View v) {
        Log.d("####", "Clicked image");
        String replyId = this.holder.reply.id;
        if (!AppUtils.isBlank(replyId)) {
            ApiUrls.getInstance();
            // loadBitmap returns the bitmap directly, so the load happens on the thread handling
            // the click.
            Bitmap bitmap = AppUtils.loadBitmap(ApiUrls.getImgUrl() + "?replyId=" + replyId);
            if (bitmap != null) {
                BitmapSaver.getInstance().save(this.holder.context, bitmap);
            }
        }
    }
}
