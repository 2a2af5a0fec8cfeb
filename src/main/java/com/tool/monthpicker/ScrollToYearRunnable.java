package com.tool.monthpicker;

/**
 * Scrolls the year list so that year sits in its middle; posted so it runs after layout.
 */
final class ScrollToYearRunnable implements Runnable {
    public final YearPickerView yearPickerView;
    public final int year;

    ScrollToYearRunnable(YearPickerView yearPickerView, int year) {
        this.yearPickerView = yearPickerView;
        this.year = year;
    }

    @Override
    public void run() {
        int position = yearPickerView.adapter.getPositionForYear(year);
        int offset = (yearPickerView.animatorHeight - yearPickerView.yearLabelHeight) / 2;
        yearPickerView.setSelectionFromTop(Math.max(0, position), Math.max(0, offset));
    }
}
