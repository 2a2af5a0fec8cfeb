/*
 * Reads the theme's elevation overlay settings and the screen density once, at construction. These
 * are the overlay-enabled flag, the overlay, overlay accent and surface colors, and density. The
 * reads pass false or 0 as defaults.
 */
package v5;

import android.content.Context;

import com.talrorex.pandaunion.R;

import y4.ThemeAttrs;
import y4.ThemeColors;

public final class a_2 {
    /**
     * Math.round(5.1) gives 5.
     */
    public static final int f = (int) Math.round(5.1d);
    public final boolean a;
    public final int b;
    public final int c;
    public final int d;
    public final float e;

    public a_2(Context context) {
        this.a = ThemeAttrs.readBoolean(R.attr.elevationOverlayEnabled, context, false);
        this.b = ThemeColors.readColor(context, R.attr.elevationOverlayColor, 0);
        this.c = ThemeColors.readColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.d = ThemeColors.readColor(context, R.attr.colorSurface, 0);
        this.e = context.getResources().getDisplayMetrics().density;
    }
}
