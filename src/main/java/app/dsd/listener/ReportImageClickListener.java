/*
 * Shares the image shown in the report screen's image layout, through ImageShareHelper's
 * singleton, when that layout is clicked.
 */
package app.dsd.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;

import share.ImageShareHelper;

public final class ReportImageClickListener implements View.OnClickListener {
        public final DSDReportActivity activity;

        public ReportImageClickListener(DSDReportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Log.d("####", "clicked image layout.");
            DSDReportActivity activity = this.activity;
            Drawable drawable = activity.imageLayout.photoView.getDrawable();
            // The shared bitmap comes from the photo view's drawable, and imageBitmap only gates
            // the click. ReportCallback sets both together, so nothing is shared until an image
            // for the current dsdId has loaded.
            if (drawable instanceof BitmapDrawable && activity.imageBitmap != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    ImageShareHelper.getInstance().shareBitmap(activity, bitmap);
                }
            }
        }
    }
