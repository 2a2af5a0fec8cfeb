/*
 * Handles the result of loading a reply's head image for one of four holder types, chosen by kind:
 * 0 is CaseReplyViewHolder, 1 is CaseReplyViewHolder2, 2 is CaseReplyViewHolder3, and any other
 * value is ReplyViewHolder. On error the head text is shown and the head image hidden. On success
 * the bitmap is sent to the UI thread only when the loaded id matches tempId and the holder has an
 * activity.
 */
package app.caselist.listeners;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.support.ImageCallback;

public final class ImageLoadCallback implements ImageCallback {
    public final RecyclerView.ViewHolder holder;
    /**
     * Id fixed at construction; onImageLoaded drops any result whose id differs from it.
     */
    public final String tempId;
    // selects which reply holder type this callback serves
    public final int kind;

    public ImageLoadCallback(RecyclerView.ViewHolder holder, String tempId, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.tempId = tempId;
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE, so the text head takes the image's place.
     * Unlike onImageLoaded, this changes views directly without runOnUiThread, so it has to be
     * called on the UI thread.
     */
    @Override
    public final void onError(String id) {
        int kind = this.kind;
        RecyclerView.ViewHolder holder = this.holder;
        switch (kind) {
            case 0: {
                CaseReplyViewHolder replyHolder = (CaseReplyViewHolder) holder;
                replyHolder.headText.setVisibility(0);
                replyHolder.headImage.setVisibility(8);
                return;
            }
            case 1: {
                CaseReplyViewHolder2 replyHolder = (CaseReplyViewHolder2) holder;
                replyHolder.headView.setVisibility(0);
                replyHolder.headImageView.setVisibility(8);
                return;
            }
            case 2: {
                CaseReplyViewHolder3 replyHolder = (CaseReplyViewHolder3) holder;
                replyHolder.headName.setVisibility(0);
                replyHolder.headImage.setVisibility(8);
                return;
            }
            default: {
                ReplyViewHolder replyHolder = (ReplyViewHolder) holder;
                replyHolder.headView.setVisibility(0);
                replyHolder.headImageView.setVisibility(8);
                return;
            }
        }
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, String id) {
        int kind = this.kind;
        RecyclerView.ViewHolder holder = this.holder;
        String tempId = this.tempId;
        switch (kind) {
            case 0: {
                Log.d("#### ImageLoader", "onFinish: " + id);
                Log.d("####", "tempId: " + id);
                // The call puts id first, so a null id throws NullPointerException while a null
                // tempId just fails the match.
                if (id.equals(tempId)) {
                    Activity activity = ((CaseReplyViewHolder) holder).activity;
                    // With no activity attached the bitmap is dropped.
                    if (activity != null) {
                        // The bitmap is applied in a UiThreadTask that carries this callback and
                        // the bitmap; the numeric mode passed differs for each holder type (6, 8,
                        // 9, 11).
                        activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(this, 6, bitmap));
                    }
                }
                return;
            }
            case 1: {
                Log.d("#### ImageLoader", "onFinish: " + id);
                Log.d("####", "tempId: " + id);
                if (id.equals(tempId)) {
                    Activity activity = ((CaseReplyViewHolder2) holder).replyActivity;
                    if (activity != null) {
                        activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(this, 8, bitmap));
                    }
                }
                return;
            }
            case 2: {
                Log.d("#### ImageLoader", "onFinish: " + id);
                Log.d("####", "tempId: " + id);
                if (id.equals(tempId)) {
                    Activity activity = ((CaseReplyViewHolder3) holder).replyActivity;
                    if (activity != null) {
                        activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(this, 9, bitmap));
                    }
                }
                return;
            }
            default: {
                Log.d("#### ImageLoader", "onFinish: " + id);
                Log.d("####", "tempId: " + id);
                if (id.equals(tempId)) {
                    Activity activity = ((ReplyViewHolder) holder).activity;
                    if (activity != null) {
                        activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(this, 11, bitmap));
                    }
                }
                return;
            }
        }
    }
}
