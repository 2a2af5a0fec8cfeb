package app.tooltip;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

/**
 * The settings of a tooltip: what it says, where it points (anchorView and/or anchorPoint, an
 * offset from the anchor), how wide it may get (pixels), its style, and when it closes.
 */
public final class TooltipBuilder {
    public final Context context;
    public View anchorView;
    public Point anchorPoint;
    public boolean followAnchor;
    public CharSequence text;
    public int maxWidth;
    public int styleRes;
    public int defStyleAttr;
    public boolean arrowEnabled;
    public TooltipPolicy policy = TooltipPolicy.standard;
    public boolean overlayEnabled;

    public TooltipBuilder(Context context) {
        this.context = context;
    }
}
