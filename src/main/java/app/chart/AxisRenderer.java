/*
 * Base class for axis renderers that turns a visible value range into evenly spaced tick values
 * stored on the AxisModel. The constructor sets up default grid, axis and base paints, but only
 * when a ViewPortHandler is supplied. computeAxisRange replaces the given min and max with the
 * values at the content area's bottom and top edges when the chart is zoomed. It then calls
 * computeTicks, which writes entries, entryCount and decimals back into the shared AxisModel.
 */
package app.chart;

import android.graphics.Paint;

import axis.AxisModel;
import chartutils.MPPointD;
import chartutils.ObjectPool;
import chartutils.Utils;
import chartutils.ViewPortHandler;
import rendering.DataRenderer;
import transform.Transformer;

public abstract class AxisRenderer extends DataRenderer {
    public final AxisModel axis;
    public Paint gridPaint;
    public Paint axisPaint;
    public Paint basePaint;
    public final Transformer transformer;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer transformer, AxisModel axisModel) {
        super(viewPortHandler);
        this.transformer = transformer;
        this.axis = axisModel;
        // Without a view port handler, the paints stay null.
        if (viewPortHandler != null) {
            // Flag 1 is Paint.ANTI_ALIAS_FLAG; the grid paint is grey at alpha 90 of 255 and the
            // axis paint is opaque black.
            this.basePaint = new Paint(1);
            this.gridPaint = new Paint();
            this.gridPaint.setColor(-7829368);
            this.gridPaint.setStrokeWidth(1.0f);
            this.gridPaint.setStyle(Paint.Style.STROKE);
            this.gridPaint.setAlpha(90);
            this.axisPaint = new Paint();
            this.axisPaint.setColor(-16777216);
            this.axisPaint.setStrokeWidth(1.0f);
            this.axisPaint.setStyle(Paint.Style.STROKE);
            new Paint(1).setStyle(Paint.Style.STROKE);
        }
    }

    public void computeAxisRange(float min, float max) {
        ViewPortHandler viewPortHandler = (ViewPortHandler) this.mViewPortHandler;
        // Below a content width of 10 pixels, the caller's min and max are used unchanged.
        if (viewPortHandler != null && viewPortHandler.contentRect.width() > 10.0f) {
            float scaleX = viewPortHandler.scaleX;
            float scaleY = viewPortHandler.scaleY;
            boolean zoomed = scaleX > scaleY ? true : scaleY > 1.0f;
            // When zoomed, the range comes from the values at the content's top and bottom edges
            if (zoomed) {
                float left = viewPortHandler.contentRect.left;
                float top = viewPortHandler.contentRect.top;
                Transformer transformer = this.transformer;
                transformer.getClass();
                MPPointD topLeft = MPPointD.obtain(0.0, 0.0);
                transformer.pixelsToValue(left, top, topLeft);
                float left2 = viewPortHandler.contentRect.left;
                float bottom = viewPortHandler.contentRect.bottom;
                MPPointD bottomLeft = MPPointD.obtain(0.0, 0.0);
                transformer.pixelsToValue(left2, bottom, bottomLeft);
                // Pixel y grows downward, so the bottom edge maps to the smaller value and the top
                // edge to the larger one.
                min = (float) bottomLeft.y;
                max = (float) topLeft.y;
                ObjectPool pool = MPPointD.pool;
                // The pooled points go back to the pool once their y values have been copied out.
                pool.recycle(topLeft);
                pool.recycle(bottomLeft);
            }
        }
        computeTicks(min, max);
    }

    /**
     * For example, range 3 to 83 with labelCount 10: 80/10 = 8, magnitude 1, leading digit 8 > 5,
     * so the interval becomes 10. The first tick is ceil(0.3)*10 = 10 and the last is
     * floor(8.3)*10 = 80, giving 8 ticks from 10 to 80.
     */
    public void computeTicks(float selectionMin, float selectionMax) {
        AxisModel axisModel = this.axis;
        int labelCount = axisModel.labelCount;
        double range = Math.abs(selectionMax - selectionMin);

        // A zero label count, an empty range or an infinite range leaves the axis with no ticks.
        if (labelCount == 0 || range <= 0.0 || Double.isInfinite(range)) {
            axisModel.entries = new float[0];
            axisModel.entryCount = 0;
            return;
        }

        double rawInterval = range / labelCount;
        rawInterval = Utils.roundToSignificant(rawInterval);

        if (axisModel.forceLabels && rawInterval < axisModel.granularity) {
            rawInterval = axisModel.granularity;
        }

        // The int cast truncates toward zero, so an interval of 350 gives log10 2.54, magnitude
        // 100 and leading digit 3.
        double magnitude = Utils.roundToSignificant(Math.pow(10.0, (int) Math.log10(rawInterval)));
        int fraction = (int) (rawInterval / magnitude);
        if (fraction > 5) {
            rawInterval = Math.floor(10 * magnitude);
        }

        // This is the smallest multiple of the interval that is not below selectionMin.
        double first = rawInterval == 0.0 ? 0.0 : Math.ceil(selectionMin / rawInterval) * rawInterval;

        double last;
        if (rawInterval == 0.0) {
            last = 0.0;
        } else {
            last = Math.floor(selectionMax / rawInterval) * rawInterval;
            // Step to the next representable double so the last tick is not lost to rounding
            if (last != Double.POSITIVE_INFINITY) {
                // Adding 0.0 turns -0.0 into +0.0, so the bit step below moves up rather than into
                // negative values.
                double shifted = last + 0.0;
                last = Double.longBitsToDouble(Double.doubleToRawLongBits(shifted) + (shifted >= 0.0 ? 1L : -1L));
            }
        }

        // The count comes from the same repeated addition used to fill the array, so both loops
        // agree on n.
        int n = 0;
        if (rawInterval != 0.0) {
            for (double i = first; i <= last; i += rawInterval) {
                n++;
            }
        }

        axisModel.entryCount = n;

        // A large enough array is reused, so entries.length may exceed entryCount and readers must
        // stop at entryCount.
        if (axisModel.entries.length < n) {
            axisModel.entries = new float[n];
        }

        double value = first;
        for (int i = 0; i < n; i++) {
            if (value == 0.0) {
                // This also matches -0.0 and replaces it with +0.0, so a tick never shows as "-0".
                value = 0.0;
            }
            axisModel.entries[i] = (float) value;
            value += rawInterval;
        }

        if (rawInterval < 1.0) {
            // This gives the number of fraction digits for labels; an interval of 0.05 gives
            // ceil(1.30) = 2.
            axisModel.decimals = (int) Math.ceil(-Math.log10(rawInterval));
        } else {
            axisModel.decimals = 0;
        }
    }
}
