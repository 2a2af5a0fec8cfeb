// Stand-in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart), which is not served
// here: the settings of one chart axis. The callers set them by these one-letter fields.
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {
    /** Whether the axis is drawn at all. */
    public boolean a = true;
    /** Label text colour. */
    public int e = 0xFF000000;
    /** Writes the labels; null writes the value as a whole number. */
    public ValueFormatter f;
    /** Width of the axis line in pixels. */
    public float j = 1F;
    /** Smallest step between two labels. */
    public float o = 1F;
    /** Whether o is kept. */
    public boolean p;
    /** Whether grid lines are drawn at the labels. */
    public boolean q = true;
    /** Whether the axis line is drawn. */
    public boolean r = true;
    /** Whether the labels are drawn. */
    public boolean s = true;
    /** Dash pattern of the grid lines, or null for solid lines. */
    public DashPathEffect t;
    /** Whether z is a fixed minimum. */
    public boolean w;
    /** Whether y is a fixed maximum. */
    public boolean x;
    /** Axis maximum. */
    public float y;
    /** Axis minimum. */
    public float z;
    /** Axis range, |y - z|. */
    public float A;
    /** How many labels are aimed at. */
    public int labelCount = 6;
    /** Label text size in pixels. */
    public float textSize = 10F * Resources.getSystem().getDisplayMetrics().density;

    /** Sets the label count, kept between 2 and 25. */
    public void a(int count) {
        this.labelCount = Math.max(2, Math.min(25, count));
    }

    /** The label for value: from f, else the value as a whole number. */
    public String getLabel(float value) {
        return this.f != null ? this.f.getAxisLabel(value) : String.valueOf(Math.round(value));
    }

    /** Takes the data's range unless fixed values were set. */
    public void calculate(float dataMin, float dataMax) {
        float min = this.w ? this.z : dataMin;
        float max = this.x ? this.y : dataMax;
        if (min == max) {
            max = max + 1F;
            if (!this.w) {
                min = min - 1F;
            }
        }
        this.z = min;
        this.y = max;
        this.A = Math.abs(max - min);
    }
}
