/*
 * Maps each list position to the year minYear + position, and getPositionForYear inverts that for
 * ScrollToYearRunnable. The bounds are copied from MonthPickerView's static years when the adapter
 * is created, so later changes to those statics do not reach an adapter that already exists. Each
 * row's height comes from yearPickerView.yearLabelHeight, which the scroll offset also uses.
 */
package com.tool.monthpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of the year list: yearCount years from minYear up, the activated one drawn bold and
 * larger.
 */
public final class YearAdapter extends BaseAdapter {
    public final YearPickerView yearPickerView;
    public final Context context;
    public int minYear = MonthPickerView.sharedMinYear;
    public int maxYear = MonthPickerView.sharedMaxYear;
    /**
     * Computed once from the starting bounds and not recomputed if minYear or maxYear are changed
     * later; for example, 1900 to 1999 gives 100 rows.
     */
    public int yearCount = maxYear - minYear + 1;
    public int activatedYear;

    public YearAdapter(YearPickerView yearPickerView, Context context) {
        this.yearPickerView = yearPickerView;
        this.context = context;
    }

    @Override
    public int getCount() {
        // If maxYear is below minYear the count would be negative, so it is clamped to 0 and the
        // list is empty.
        return Math.max(0, yearCount);
    }

    @Override
    public Integer getItem(int position) {
        // For example, position 5 with minYear 1900 is the year 1905.
        return minYear + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The position of year in the list. */
    public int getPositionForYear(int year) {
        // No range check is made: a year before minYear gives a negative position, which
        // ScrollToYearRunnable clamps to 0.
        return year - minYear;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, yearPickerView.yearLabelHeight));
        row.setGravity(Gravity.CENTER);
        int year = getItem(position);
        boolean activated = year == activatedYear;
        row.setText(Integer.toString(year));
        row.setTypeface(activated ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The activated row stands out at 24sp in black against 16sp grey for the others.
        row.setTextSize(activated ? 24F : 16F);
        row.setTextColor(activated ? Color.BLACK : Color.GRAY);
        return row;
    }
}
