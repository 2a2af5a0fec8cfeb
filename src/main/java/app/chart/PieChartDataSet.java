package app.chart;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie chart (entries) with their drawing settings. Value positions: 1 inside the
 * slice, 2 outside with a line.
 */
public final class PieChartDataSet {
    public final List entries;
    public List colors = new ArrayList();
    public boolean drawValues = true;
    public float valueTextSize = ChartUtils.dpToPixel(17.0F);
    public Typeface valueTypeface;
    // how far a selected slice moves out, as a fraction of the radius
    public float shiftFactor;
    public float segmentOffsetFactor;
    // gap between slices in pixels
    public float sliceSpaceDistance;
    public int valueLineColor = 0xFF000000;
    public int valuePosition = 1;
    public boolean drawValueLines = true;
    public float valueLineWidth = 1.0F;
    public float valueLineOffset;
    // sum of the entries' values, set by init
    public float total;

    public PieChartDataSet(List entries) {
        this.entries = entries == null ? new ArrayList() : entries;
        init();
    }

    /** Sums the entries (chart entries, Numbers, or objects whose toString is a number). */
    public final void init() {
        float sum = 0.0F;
        for (Object entry : entries) {
            sum += valueOf(entry);
        }
        total = sum;
    }

    public static float valueOf(Object entry) {
        if (entry instanceof Entry) {
            return ((Entry) entry).getY();
        }
        if (entry instanceof Number) {
            return ((Number) entry).floatValue();
        }
        try {
            return entry == null ? 0.0F : Float.parseFloat(entry.toString());
        } catch (NumberFormatException e) {
            return 0.0F;
        }
    }
}
