package com.google.android.material.datepicker;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;

/**
 * Watches a date text field: m is the field's layout (where errors show), o the format the text
 * must follow. a() is called once an invalid-format error has been shown.
 */
public class DateFieldWatcher {
    public final TextInputLayout m;
    public final DateFormat o;
    public int errorsShown;

    public DateFieldWatcher(TextInputLayout layout, DateFormat format) {
        this.m = layout;
        this.o = format;
    }

    public void a() {
        errorsShown++;
    }
}
