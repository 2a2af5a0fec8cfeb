// Stand-in for MPAndroidChart's LineData (com.github.PhilJay:MPAndroidChart), which is not served
// here: the lines one line chart draws.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    public final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    /** The x range of all points: {min, max}, or null when there is no point. */
    public float[] getXRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : this.dataSets) {
            for (Entry e : set.entries) {
                min = Math.min(min, e.getX());
                max = Math.max(max, e.getX());
            }
        }
        return min > max ? null : new float[]{min, max};
    }

    /** The y range of all points: {min, max}, or null when there is no point. */
    public float[] getYRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : this.dataSets) {
            for (Entry e : set.entries) {
                min = Math.min(min, e.getY());
                max = Math.max(max, e.getY());
            }
        }
        return min > max ? null : new float[]{min, max};
    }
}
