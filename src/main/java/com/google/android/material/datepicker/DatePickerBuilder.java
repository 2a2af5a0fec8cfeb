package com.google.android.material.datepicker;

import androidx.core.util.Pair;

/**
 * Builds the app's date picker: b() starts a single-day picker, the constructor with another
 * selector a range picker. b is the theme, c the CalendarConstraints, f the initial selection
 * (a Pair of start and end for a range), c(title) the title; a() makes the picker.
 */
public final class DatePickerBuilder {
    public final Object selector;
    public int b;
    public CalendarConstraints c;
    public Object f;
    public CharSequence title;

    public DatePickerBuilder(Object selector) {
        this.selector = selector;
    }

    /** A builder for picking one day. */
    public static DatePickerBuilder b() {
        return new DatePickerBuilder(new SingleDateSelector());
    }

    public void c(CharSequence title) {
        this.title = title;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DatePickerHandle a() {
        MaterialDatePicker.Builder builder = selector instanceof SingleDateSelector
                ? MaterialDatePicker.Builder.datePicker()
                : MaterialDatePicker.Builder.dateRangePicker();
        if (b != 0) {
            builder.setTheme(b);
        }
        if (c != null) {
            builder.setCalendarConstraints(c);
        }
        if (title != null) {
            builder.setTitleText(title);
        }
        if (f instanceof Pair || f instanceof Long) {
            builder.setSelection(f);
        }
        return new DatePickerHandle(builder.build());
    }
}
