/*
 * Fades a header view on one of three screens as its scroll container moves. Alpha is (300 -
 * min(scrollY, 300)) / 300: 1 at the top and 0 from 300 px on. Kind 0 drives CaseDetailActivity's
 * preview layout, kind 1 AccountActivity's head image and kind 2 OrganizationActivity's status
 * image; other kinds only log scrollY. The activity passed in must match the kind, or the cast
 * throws.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import app.callback.ConfigStore;

import com.talrorex.pandaunion.caselist.CaseDetailActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.OrganizationActivity;

public final class ScrollAlphaListener implements View.OnScrollChangeListener {
    public final int kind;
    public final BaseActivity activity;

    public ScrollAlphaListener(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.activity = baseActivity;
    }

    // Fades the header out over the first 300 px of scrolling
    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (kind) {
            case 0:
                // Offsets below 10 px count as 0 and keep full opacity; scrollY 150 gives (300 -
                // 150) / 300 = 0.5.
                if (scrollY < 10) {
                    scrollY = 0;
                }
                int min = 300;
                if (scrollY <= 300) {
                    min = scrollY;
                }
                ((CaseDetailActivity) activity).previewLayout.setAlpha(((float) (300 - min)) / 300.0f);
                return;
            case 1:
                ConfigStore.logInt("scrollY: ", scrollY, "####");
                // Kinds 1 and 2 use a 20 px threshold instead of 10: scrollY 15 gives alpha 1, and
                // 20 gives 280 / 300, about 0.933.
                if (scrollY < 20) {
                    scrollY = 0;
                }
                int min2 = 300;
                if (scrollY <= 300) {
                    min2 = scrollY;
                }
                float alpha = ((float) (300 - min2)) / 300.0f;
                Log.d("####", "alpha: " + alpha);
                ((AccountActivity) activity).headImage.setAlpha(alpha);
                return;
            case 2:
                ConfigStore.logInt("scrollY: ", scrollY, "####");
                if (scrollY < 20) {
                    scrollY = 0;
                }
                int min3 = 300;
                if (scrollY <= 300) {
                    min3 = scrollY;
                }
                float alpha2 = ((float) (300 - min3)) / 300.0f;
                Log.d("####", "alpha: " + alpha2);
                ((OrganizationActivity) activity).statusImage.setAlpha(alpha2);
                return;
            default:
                ConfigStore.logInt("scrollY: ", scrollY, "####");
                return;
        }
    }
}
