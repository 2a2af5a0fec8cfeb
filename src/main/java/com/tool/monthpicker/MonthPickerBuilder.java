/*
 * Builds a MonthPickerDialog after checking the month and year limits. The constructor accepts a
 * 0-based month and a year of at least 1. It widens the static shared year range on
 * MonthPickerView so that it includes the selected year, and copies that range into minYear and
 * maxYear. The public fields can be changed before build. build validates them, creates the
 * dialog, and pushes the month limits, year range and selection into the dialog's adapters and
 * text views. It then attaches any listeners and the title.
 */
package com.tool.monthpicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class MonthPickerBuilder
{

    public final Context context;
    public MonthPickerDialog pickerDialog;
    public OnCancelListener cancelListener;
    public OnCloseListener closeListener;

    public int selectedMonth;
    public int selectedYear;
    public int minYear;
    public int maxYear;

    /**
     * Upper month limit for the picker, 0 to 11; defaults to December.
     */
    public int maxMonth = 11;

    public final OnDateSetListener dateListener;

    /**
     * A null title leaves the title view untouched; a blank one hides it.
     */
    public String title = null;

    public MonthPickerBuilder(Context context, OnDateSetListener dateListener, int selectedYear, int selectedMonth)
    {
        if (selectedMonth < 0 || selectedMonth > 11)
        {
            throw new IllegalArgumentException("Month range should be between 0 (Calender.JANUARY) to 11 (Calendar.DECEMBER)");
        }
        this.selectedMonth = selectedMonth;

        if (selectedYear < 1)
        {
            throw new IllegalArgumentException("Selected year should be > 1");
        }

        this.selectedYear = selectedYear;
        this.context = context;
        this.dateListener = dateListener;

        // The shared minimum only moves down: a selected year at or below it becomes the new
        // shared minimum and this builder's minimum.
        if (selectedYear > MonthPickerView.sharedMinYear)
        {
            this.minYear = MonthPickerView.sharedMinYear;
        }
        else
        {
            this.minYear = selectedYear;
            MonthPickerView.sharedMinYear = selectedYear;
        }

        // The shared maximum only moves up, so the range seen by later builders keeps growing.
        if (selectedYear > MonthPickerView.sharedMaxYear)
        {
            this.maxYear = selectedYear;
            MonthPickerView.sharedMaxYear = selectedYear;
        }
        else
        {
            this.maxYear = MonthPickerView.sharedMaxYear;
        }
    }

    public MonthPickerDialog build()
    {
        if (maxMonth < 0)
        {
            throw new IllegalArgumentException("Minimum month should always smaller then maximum month.");
        }

        if (minYear > maxYear)
        {
            throw new IllegalArgumentException("Minimum year should always smaller then maximum year.");
        }

        // The selected month must not exceed maxMonth; for example, maxMonth 5 with selectedMonth
        // 8 throws.
        if (selectedMonth < 0 || selectedMonth > maxMonth)
        {
            throw new IllegalArgumentException("Activated month should always in between Minimum and maximum month.");
        }

        if (selectedYear < minYear || selectedYear > maxYear)
        {
            throw new IllegalArgumentException("Activated year should always in between Minimum year and maximum year.");
        }

        pickerDialog = new MonthPickerDialog(context, dateListener, selectedYear, selectedMonth);

        // minimum month
        MonthPickerView pickerView = pickerDialog.pickerView;
        MonthViewAdapter monthAdapter = pickerView.monthAdapter;
        // The lower month limit is always 0, so months are capped only from above.
        monthAdapter.minMonth = 0;

        // maximum month
        pickerView = pickerDialog.pickerView;
        if (maxMonth > 11 || maxMonth < 0)
        {
            throw new IllegalArgumentException("Month out of range please send months between Calendar.JANUARY, Calendar.DECEMBER");
        }
        monthAdapter = pickerView.monthAdapter;
        if (maxMonth > 11 || maxMonth < 0)
        {
            throw new IllegalArgumentException("Month out of range please send months between Calendar.JANUARY, Calendar.DECEMBER");
        }
        monthAdapter.maxMonth = maxMonth;

        // minimum year
        YearAdapter yearAdapter = pickerDialog.pickerView.yearPickerView.adapter;
        yearAdapter.minYear = minYear;
        // The year count is computed with the adapter's old maximum and then recomputed below;
        // with minYear 10 and maxYear 14 the final count is 5.
        yearAdapter.yearCount = yearAdapter.maxYear - minYear + 1;
        yearAdapter.notifyDataSetInvalidated();

        // maximum year
        yearAdapter = pickerDialog.pickerView.yearPickerView.adapter;
        yearAdapter.maxYear = maxYear;
        yearAdapter.yearCount = maxYear - yearAdapter.minYear + 1;
        yearAdapter.notifyDataSetInvalidated();

        // selected month
        pickerView = pickerDialog.pickerView;
        if (selectedMonth < 0 || selectedMonth > 11)
        {
            throw new IllegalArgumentException("Month out of range please send months between Calendar.JANUARY, Calendar.DECEMBER");
        }
        monthAdapter = pickerView.monthAdapter;
        if (selectedMonth < 0 || selectedMonth > 11)
        {
            throw new IllegalArgumentException("Month out of range please send months between Calendar.JANUARY, Calendar.DECEMBER");
        }
        monthAdapter.selectedMonth = selectedMonth;
        // The checks above keep selectedMonth within 0..11, the range used to index monthNames.
        pickerView.monthText.setText(pickerView.monthNames[selectedMonth]);

        // selected year
        pickerView = pickerDialog.pickerView;
        yearAdapter = pickerView.yearPickerView.adapter;
        // Compared against the adapter limits that were just set, not the builder fields.
        if (selectedYear < yearAdapter.minYear || selectedYear > yearAdapter.maxYear)
        {
            throw new IllegalArgumentException("activated date is not in range");
        }
        yearAdapter.activatedYear = selectedYear;
        YearPickerView yearPickerView = yearAdapter.yearPickerView;
        YearAdapter listAdapter = yearPickerView.adapter;
        // The list is refreshed only when the view's adapter holds a different activated year.
        if (listAdapter.activatedYear != selectedYear)
        {
            listAdapter.activatedYear = selectedYear;
            listAdapter.notifyDataSetChanged();
        }
        // The scroll is posted to the view's queue, so it runs after the current UI work rather
        // than immediately.
        yearPickerView.post(new ScrollToYearRunnable(yearPickerView, selectedYear));
        pickerView.yearText.setText(Integer.toString(selectedYear));

        // Listeners are copied only when set, leaving the view's existing ones otherwise.
        if (cancelListener != null)
        {
            pickerDialog.pickerView.cancelListener = cancelListener;
        }

        if (closeListener != null)
        {
            pickerDialog.pickerView.closeListener = closeListener;
        }

        if(title != null) {
            // Leading and trailing spaces are removed before the title is shown.
            String text = title.trim();
            TextView titleView = pickerDialog.pickerView.titleText;
            int visibility = View.VISIBLE;
            if (text != null && text.trim().length() > 0) {
                titleView.setText(text);
            } else {
                visibility = View.GONE;
            }
            titleView.setVisibility(visibility);
        }

        return pickerDialog;
    }

}
