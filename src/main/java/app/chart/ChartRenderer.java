/*
 * Abstract base for chart data renderers that keeps the DataProvider and three ready-made paints
 * for filling, value labels and highlights. Subclasses supply drawing of labels, values,
 * highlights and extras, and buffer preparation.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import chartutils.Utils;
import chartutils.ViewPortHandler;
import highlight.Highlight;
import provider.DataProvider;
import rendering.DataRenderer;

public abstract class ChartRenderer extends DataRenderer {
    public final DataProvider dataProvider;
    public final Paint fillPaint;
    public final Paint labelPaint;
    public final Paint highlightPaint;

    public ChartRenderer(DataProvider dataProvider, ViewPortHandler viewPortHandler) {
        super(viewPortHandler);
        this.dataProvider = dataProvider;

        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL);

        new Paint(4);
        labelPaint = new Paint(1);
        labelPaint.setColor(Color.rgb(63, 63, 63));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // The size is given as 9 dp and converted to pixels, so labels keep the same physical size
        // across screen densities.
        labelPaint.setTextSize(Utils.convertDpToPixel(9.0f));

        highlightPaint = new Paint(1);
        highlightPaint.setStyle(Paint.Style.STROKE);
        // Highlights are drawn as 2-pixel outlines rather than fills.
        highlightPaint.setStrokeWidth(2.0f);
        highlightPaint.setColor(Color.rgb(255, 187, 115));
    }

    public abstract void drawLabels(Canvas canvas);

    public abstract void drawValues(Canvas canvas);

    public abstract void drawHighlighted(Canvas canvas, Highlight[] highlights);

    public abstract void drawExtras(Canvas canvas);

    public abstract void prepareBuffers();
}
