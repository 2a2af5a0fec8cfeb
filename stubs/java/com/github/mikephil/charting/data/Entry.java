// Stand-in for MPAndroidChart's Entry (com.github.PhilJay:MPAndroidChart), which is not served
// here: one point of a chart, an x and a y value.
package com.github.mikephil.charting.data;

public class Entry {
    public final float x;
    public final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }
}
