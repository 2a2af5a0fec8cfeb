/*
 * Holds display settings with these defaults: an empty label, text size 14, black colour fixed at
 * construction, two lines, duration 80 and both flags false.
 */
package app.caselist.listeners;

import kotlin.jvm.internal.Intrinsics;
import app.support.AppColors;

public final class ViewStyleConfig {
    public String label = "";
    public float textSize = 14.0f;
    public final int color = AppColors.black;
    public int lines = 2;
    public int gravity;
    public boolean bold;
    public boolean italic;
    public long duration = 80;

    public final void setLabel(String s) {
        // Rejects null with an exception, so label is never null.
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        this.label = s;
    }
}
