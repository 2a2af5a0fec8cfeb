package chartutils;

import android.content.res.Resources;

/**
 * Number and size helpers of the chart renderers.
 */
public final class Utils {
    private Utils() {
    }

    /** dp converted to pixels with the system display density. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Rounds to the first significant digit, e.g. 0.0437 to 0.04 and 372 to 400; 0, infinite
     * and NaN values give 0.
     */
    public static double roundToSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0.0;
        }
        float d = (float) Math.ceil((float) Math.log10(number < 0.0 ? -number : number));
        int pw = 1 - (int) d;
        float magnitude = (float) Math.pow(10.0, pw);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }
}
