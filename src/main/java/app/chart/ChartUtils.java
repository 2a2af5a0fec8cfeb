package app.chart;

import android.content.res.Resources;

public final class ChartUtils {
    private ChartUtils() {
    }

    /** dp converted to pixels with the system display density. */
    public static float dpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
