// Stand-in for MPAndroidChart's ValueFormatter (com.github.PhilJay:MPAndroidChart), which is not
// served here: turns a chart value (a data value or an axis value) into the text drawn for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** Text of an axis label; by default the same as a data value's. */
    public String getAxisLabel(float value) {
        return getFormattedValue(value);
    }
}
