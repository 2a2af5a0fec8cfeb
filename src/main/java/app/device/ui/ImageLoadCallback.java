/*
 * Receives the results of image loads for three kinds of rows, chosen by type: 0 for authorization
 * rows, 1 for transfer rows, and any other value for statistics rows. For the two avatar rows, a
 * bitmap is applied only when the URL key equals the row's current userId. A failed or empty load
 * falls back to a clinic icon for custType 2, a lab icon for custType 3, and otherwise hides the
 * avatar. Statistics rows are looked up by URL; an error clears their image and a loaded bitmap is
 * set on them.
 */
package app.device.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.talrorex.pandaunion.R;

import app.callback.ConfigStore;
import app.zendenor.StatisticRowHolder;
import app.support.AppUtils;
import app.support.ImageCallback;

public final class ImageLoadCallback implements ImageCallback {
    /**
     * Has to match the holder's actual class, since each branch casts the holder without checking.
     */
    public final int type;
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder holder;

    public ImageLoadCallback(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onError(String url) {
        switch (type) {
            case 0:
                DeviceAuthorizeViewHolder authHolder = (DeviceAuthorizeViewHolder) holder;
                // custType 2 gets the clinic icon and 3 gets the lab icon, both tinted with -1.
                // Any other value sets the avatar to GONE, and nothing in this class makes it
                // visible again.
                int type = authHolder.device.custType;
                if (type == 2) {
                    authHolder.avatarView.setImageDrawable(AppUtils.getTintedDrawable(authHolder.context, R.drawable.clinic2, -1));
                } else if (type == 3) {
                    authHolder.avatarView.setImageDrawable(AppUtils.getTintedDrawable(authHolder.context, R.drawable.lab2, -1));
                } else {
                    authHolder.avatarView.setVisibility(View.GONE);
                }
                break;

            case 1:
                DeviceTransferViewHolder transferHolder = (DeviceTransferViewHolder) holder;
                int custType = transferHolder.device.custType;
                if (custType == 2) {
                    transferHolder.headView.setImageDrawable(
                            AppUtils.getTintedDrawable(transferHolder.context, R.drawable.clinic2, -1));
                } else if (custType == 3) {
                    transferHolder.headView.setImageDrawable(
                            AppUtils.getTintedDrawable(transferHolder.context, R.drawable.lab2, -1));
                } else {
                    transferHolder.headView.setVisibility(View.GONE);
                }
                break;

            default:
                StatisticRowHolder statsHolder = (StatisticRowHolder) holder;
                // findRow returns null when no row is bound to this URL, and the error is then
                // ignored.
                StatisticRowHolder row = statsHolder.findRow(url);
                if (row != null) {
                    statsHolder.clearImage(row.imageView);
                }
                break;
        }
    }

    @Override
    public final void onImageLoaded(Bitmap bmp, String url) {
        switch (type) {
            case 0:
                // The log call comes first in each branch, so every finished load is logged,
                // including those that are then discarded.
                ConfigStore.log("onFinish: ", url, "#### ImageLoader");
                DeviceAuthorizeViewHolder authHolder = (DeviceAuthorizeViewHolder) holder;
                if (bmp != null) {
                    // The loader is keyed by userId. If the row has been rebound, for example a
                    // load started for u1 finishes after the row shows u2, the bitmap is dropped
                    // so the wrong avatar never appears.
                    if (authHolder.device.userId.equals(url)) {
                        authHolder.avatarView.setImageBitmap(bmp);
                    }
                } else {
                    int userType = authHolder.device.custType;
                    if (userType == 2) {
                        authHolder.avatarView.setImageDrawable(AppUtils.getTintedDrawable(authHolder.context, R.drawable.clinic2, -1));
                    } else if (userType == 3) {
                        authHolder.avatarView.setImageDrawable(AppUtils.getTintedDrawable(authHolder.context, R.drawable.lab2, -1));
                    } else {
                        authHolder.avatarView.setVisibility(View.GONE);
                    }
                }
                break;

            case 1:
                ConfigStore.log("onFinish: ", url, "#### ImageLoader");
                DeviceTransferViewHolder transferHolder = (DeviceTransferViewHolder) holder;
                if (bmp != null) {
                    if (transferHolder.device.userId.equals(url)) {
                        transferHolder.headView.setImageBitmap(bmp);
                    }
                } else {
                    int custType = transferHolder.device.custType;
                    if (custType == 2) {
                        transferHolder.headView.setImageDrawable(AppUtils.getTintedDrawable(transferHolder.context, R.drawable.clinic2, -1));
                    } else if (custType == 3) {
                        transferHolder.headView.setImageDrawable(AppUtils.getTintedDrawable(transferHolder.context, R.drawable.lab2, -1));
                    } else {
                        transferHolder.headView.setVisibility(View.GONE);
                    }
                }
                break;

            default:
                ConfigStore.log("onFinish: ", url, "#### ImageLoader");
                // A null bitmap does nothing for statistics rows, unlike onError, which clears the
                // image.
                if (bmp != null) {
                    StatisticRowHolder statsHolder = (StatisticRowHolder) holder;
                    StatisticRowHolder row = statsHolder.findRow(url);
                    if (row != null) {
                        // The adapter is called with the row's value before the bitmap is set on
                        // its image view.
                        statsHolder.activity.adapter.e(row.d());
                        row.imageView.setImageBitmap(bmp);
                    }
                }
                break;
        }
    }
}
