package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A date picker calendar: p0 is its list of months.
 */
public class PickerCalendar {
    public RecyclerView p0;
}
