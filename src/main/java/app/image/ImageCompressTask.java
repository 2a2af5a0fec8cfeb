package app.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import app.caselist.listeners.CaseReplyViewHolder3;
import app.support.ImageCallback;

/**
 * Loads the picture of a reply (kind 4: a CaseReplyViewHolder3 row) into its card. Only the answer
 * for the picture the row asked for is shown; the row's spinner goes either way.
 */
public final class ImageCompressTask implements ImageCallback {
    public final CaseReplyViewHolder3 holder;
    public final String imageId;
    public final int kind;

    public ImageCompressTask(CaseReplyViewHolder3 holder, String imageId, int kind) {
        this.holder = holder;
        this.imageId = imageId;
        this.kind = kind;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String id) {
        Activity activity = holder.replyActivity;
        if (activity == null || !imageId.equals(id)) {
            return;
        }
        activity.runOnUiThread(() -> {
            holder.contentImage.setImageBitmap(bitmap);
            holder.imageCard.setVisibility(View.VISIBLE);
            if (holder.loadingBar != null) {
                holder.loadingBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onError(String id) {
        Activity activity = holder.replyActivity;
        if (activity != null && holder.loadingBar != null) {
            activity.runOnUiThread(() -> holder.loadingBar.setVisibility(View.GONE));
        }
    }
}
