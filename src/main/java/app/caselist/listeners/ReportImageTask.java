/*
 * Runnable that shows a loaded bitmap on a ReportSettingActivity: mode 0 puts it in the logo image
 * view, and any other mode puts it in the background image view. Each branch scales the image with
 * FIT_CENTER and makes the matching delete button visible.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.talrorex.pandaunion.caselist.ReportSettingActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ReportImageTask implements Runnable {

    public final int mode;
    public final ReportSettingActivity activity;
    /**
     * Must be non-null; run() checks it and throws if it is null.
     */
    public final Bitmap bitmap;

    public ReportImageTask(ReportSettingActivity activity, Bitmap bitmap, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Bitmap bitmap = this.bitmap;
        ReportSettingActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = ReportSettingActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
                ImageView cover = activity.getLogoIV();
                // FIT_CENTER keeps the bitmap's aspect ratio and fits the whole bitmap inside the
                // view.
                cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                cover.setImageBitmap(bitmap);

                View deleteButton = activity.getLogoDeleteBtn();
                deleteButton.setVisibility(View.VISIBLE);
                break;
            default:
                int i1 = ReportSettingActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
                ImageView cover1 = activity.getBgIV();
                cover1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                cover1.setImageBitmap(bitmap);

                View deleteButton1 = activity.getBgDeleteBtn();
                deleteButton1.setVisibility(View.VISIBLE);
        }
    }
}
