// Stand-in for MPAndroidChart's PieEntry (com.github.PhilJay:MPAndroidChart), which is not served
// here: one slice of a pie, its value and its label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public final String label;

    public PieEntry(float value, String label) {
        super(0F, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return this.label;
    }
}
