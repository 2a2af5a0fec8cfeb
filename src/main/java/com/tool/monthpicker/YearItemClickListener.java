/*
 * Handles a tap on a year row: it stores the tapped year as the adapter's activatedYear and hands
 * it to the pane, which updates its header and switches views.
 */
package com.tool.monthpicker;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped year row becomes the activated year, and the picker's pane is told.
 */
final class YearItemClickListener implements AdapterView.OnItemClickListener {
    public final YearPickerView yearPickerView;

    YearItemClickListener(YearPickerView yearPickerView) {
        this.yearPickerView = yearPickerView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YearAdapter adapter = yearPickerView.adapter;
        int year = adapter.getItem(position);
        // Redraws the rows only when the year actually changes.
        if (adapter.activatedYear != year) {
            adapter.activatedYear = year;
            adapter.notifyDataSetChanged();
        }
        // With no pane, only the list's highlight moves.
        if (yearPickerView.pane != null) {
            yearPickerView.pane.onYearChanged(year);
        }
    }
}
