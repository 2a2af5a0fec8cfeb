package app.transition;

import android.view.View;

/**
 * View operations the transitions use: the transition alpha (an alpha on top of the view's own)
 * and the clip bounds.
 */
public final class DeviceListUiTask {
    public static DeviceListUiTask instance;

    public DeviceListUiTask() {
        instance = this;
    }

    public final void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    public final float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }
}
