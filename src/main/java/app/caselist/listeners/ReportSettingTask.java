/*
 * Runnable that performs one setup step for a ReportSettingActivity, picked by mode. Mode 0 starts
 * loading the logo and background images from the configured selfhost base address, and each
 * result goes to a ReportImageListener. Mode 1 only hides the loading indicator. Any other mode
 * hides the indicator, writes logoUrl into the introduction field and sets the colour button from
 * bgUrl.
 */
package app.caselist.listeners;

import android.graphics.Color;
import android.widget.TextView;

import app.callback.ConfigStore;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.ImageLoader;

import com.talrorex.pandaunion.caselist.ReportSettingActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ReportSettingTask implements Runnable {

    public final int mode;
    public final ReportSettingActivity activity;

    public ReportSettingTask(ReportSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ReportSettingActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = ReportSettingActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // An empty source name skips that image, so each image is loaded on its own.
                if (activity.logoSourceName.length() > 0) {
                    String replay = ConfigStore.getValue("selfhost");
                    // With base B and name n.png the URL is B/n.png; with a blank base it becomes
                    // /n.png.
                    String url = (AppUtils.isBlank(replay) ? "" : replay) + '/' + activity.logoSourceName;

                    // The logo request uses ReportImageListener mode 1 and the background request
                    // uses mode 0; the second argument is computed from the source name alone, not
                    // from the full URL.
                    new ImageLoader().loadItemImage(
                            url,
                            AppUtils.md5(activity.logoSourceName),
                            Boolean.FALSE,
                            new ReportImageListener(activity, 1)
                    );
                }

                if (activity.bgSourceName.length() > 0) {
                    String replay = ConfigStore.getValue("selfhost");
                    String url = (AppUtils.isBlank(replay) ? "" : replay) + '/' + activity.bgSourceName;

                    new ImageLoader().loadItemImage(
                            url,
                            AppUtils.md5(activity.bgSourceName),
                            Boolean.FALSE,
                            new ReportImageListener(activity, 0)
                    );
                }
                break;
            case 1:
                int i1 = ReportSettingActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hideLoading();
                break;
            default:
                int i2 = ReportSettingActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.hideLoading();

                // A null introduction field throws UninitializedPropertyAccessException after the
                // loading indicator has already been hidden.
                TextView tv = activity.introductionET;
                if (tv != null) {
                    tv.setText(activity.logoUrl);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("introductionET");
                    throw null;
                }

                int color;
                try {
                    // A blank bgUrl gives white. Otherwise bgUrl must parse as a colour such as
                    // #FF0000, and a value that fails to parse also falls back to white.
                    boolean bool = kotlin.text.StringsKt.isBlank(activity.bgUrl);
                    color = bool
                            ? AppColors.white
                            : Color.parseColor(activity.bgUrl);
                } catch (Exception e) {
                    color = AppColors.white;
                }

                // The colour button is set on every path through this branch, white included.
                activity.setColorButtonColor(color);
                break;
        }
    }
}
