package chartutils;

import android.graphics.RectF;

/**
 * The part of a chart view that holds the data (contentRect, in pixels) and how far it is zoomed
 * (scaleX, scaleY; 1 is not zoomed).
 */
public final class ViewPortHandler {
    public final RectF contentRect = new RectF();
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    /** Sets the content area from the chart size and the offsets around it. */
    public void restrainViewPort(float left, float top, float right, float bottom, float chartWidth, float chartHeight) {
        contentRect.set(left, top, chartWidth - right, chartHeight - bottom);
    }
}
