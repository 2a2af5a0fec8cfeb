package app.reply;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import app.caselist.listeners.CaseReplyViewHolder;
import app.support.ImageCallback;

/**
 * Loads the picture of a reply (kind 4: a CaseReplyViewHolder row) into its card. Only the answer
 * for the picture the row asked for is shown; the row's spinner goes either way.
 */
public final class ReplyClickListener implements ImageCallback {
    public final CaseReplyViewHolder holder;
    public final String imageId;
    public final int kind;

    public ReplyClickListener(CaseReplyViewHolder holder, String imageId, int kind) {
        this.holder = holder;
        this.imageId = imageId;
        this.kind = kind;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String id) {
        Activity activity = holder.activity;
        if (activity == null || !imageId.equals(id)) {
            return;
        }
        activity.runOnUiThread(() -> {
            holder.contentImage.setImageBitmap(bitmap);
            holder.imageCard.setVisibility(View.VISIBLE);
            if (holder.progressBar != null) {
                holder.progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onError(String id) {
        Activity activity = holder.activity;
        if (activity != null && holder.progressBar != null) {
            activity.runOnUiThread(() -> holder.progressBar.setVisibility(View.GONE));
        }
    }
}
