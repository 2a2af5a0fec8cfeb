package com.google.android.material.datepicker;

/**
 * Told the picked selection when the user confirms a date picker (x_2.a0): a Long of UTC epoch
 * milliseconds for a single-day picker, a pair of them for a range picker.
 */
public interface y_2 {
    void a(Object selection);
}
