// Stand-in for MPAndroidChart's LineDataSet (com.github.PhilJay:MPAndroidChart), which is not
// served here: one line of a line chart, its points and how it is drawn. The callers set it by
// these one-letter members.
package com.github.mikephil.charting.data;

import android.content.res.Resources;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    public final String label;
    public final List<Entry> entries;
    /** How points are joined: 1 straight lines, 2 steps, 3 cubic curves, 4 horizontal curves. */
    public int C = 1;
    /** Whether the area under the line is filled (with y). */
    public boolean B;
    /** Fill colour. */
    public int y = 0xFF8CEAFF;
    /** Writes the values drawn at the points; null writes them as whole numbers. */
    public ValueFormatter f;
    /** Whether the values are drawn at the points. */
    public boolean k = true;
    /** Whether a circle is drawn at each point. */
    public boolean K = true;
    /** Dash pattern of the line, or null for a solid line. */
    public DashPathEffect I;
    public int color = 0xFF8CEAFF;
    public int circleColor = 0xFF8CEAFF;
    public float lineWidth = dp(1F);
    public float circleRadius = dp(8F);
    public float circleHoleRadius = dp(4F);

    public LineDataSet(String label, List<? extends Entry> entries) {
        this.label = label;
        this.entries = entries == null ? new ArrayList<>() : new ArrayList<>(entries);
    }

    /** Sets the colour of the line. */
    public void j(int color) {
        this.color = color;
    }

    /** Sets the line width to 2 dp. */
    public void k() {
        this.lineWidth = dp(2F);
    }

    /** Sets the colour of the circles. */
    public void l(int color) {
        this.circleColor = color;
    }

    /** Sets the circle hole radius to 1 dp. */
    public void m() {
        this.circleHoleRadius = dp(1F);
    }

    /** Sets the circle radius to 2 dp. */
    public void n() {
        this.circleRadius = dp(2F);
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : this.entries) {
            min = Math.min(min, e.getY());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : this.entries) {
            max = Math.max(max, e.getY());
        }
        return max;
    }

    private static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
