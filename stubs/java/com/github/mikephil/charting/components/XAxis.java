// Stand-in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart), which is not served
// here: the horizontal axis of a chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /** Where the labels go: 1 top, 2 bottom, 3 both sides, 4 top inside, 5 bottom inside. */
    public int C = 1;
}
