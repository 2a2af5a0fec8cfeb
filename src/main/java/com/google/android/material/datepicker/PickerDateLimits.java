package com.google.android.material.datepicker;

/**
 * The app's date-range limits for a picker: a is the first selectable day and b the last (in UTC
 * milliseconds; Long.MIN_VALUE leaves a side at the library default), e an extra rule for which
 * days may be picked. a() makes the CalendarConstraints the picker builder takes.
 */
public final class PickerDateLimits {
    public long a = Long.MIN_VALUE;
    public long b = Long.MIN_VALUE;
    public CalendarConstraints.DateValidator e;

    public CalendarConstraints a() {
        CalendarConstraints.Builder builder = new CalendarConstraints.Builder();
        if (a != Long.MIN_VALUE) {
            builder.setStart(a);
        }
        if (b != Long.MIN_VALUE) {
            builder.setEnd(b);
        }
        if (e != null) {
            builder.setValidator(e);
        }
        return builder.build();
    }
}
