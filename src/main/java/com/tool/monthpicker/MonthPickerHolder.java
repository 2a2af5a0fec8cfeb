/*
 * Holds a single MonthPickerDialog reference, fixed when the holder is created.
 */
package com.tool.monthpicker;

public final class MonthPickerHolder
{

    public final MonthPickerDialog dialog;

    public MonthPickerHolder(MonthPickerDialog dialog)
    {
        this.dialog = dialog;
    }
}
