// Stand-in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart), which is not served
// here: a value axis at the left or right of a chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /** Whether an extra line is drawn at zero. */
    public boolean D;
}
