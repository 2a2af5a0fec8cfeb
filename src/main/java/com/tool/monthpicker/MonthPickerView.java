/*
 * Builds the picker's whole view tree in code and keeps the picked values in two places: the month
 * in monthAdapter.selectedMonth and the year in yearPickerView.adapter.activatedYear, with
 * monthText and yearText showing them. The month grid and the year list share one slot, and
 * showYears decides which is visible. The year list reports a tap back through the DatePickerPane
 * method onYearChanged, which updates the header and returns to the grid. Cancel and OK call their
 * listener first and then dismiss the owning dialog, whose own dismiss listener then reaches
 * closeListener.
 */
package com.tool.monthpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import picker.DatePickerPane;

/**
 * The month picker's content: a title, a header with the picked month and year (tapping the year
 * opens the year list, tapping the month the month grid), the month grid or the year list, and
 * Cancel and OK buttons. OK hands the picked month and year to the date listener.
 */
public final class MonthPickerView extends LinearLayout implements DatePickerPane {
    /** The year range every picker offers, widened by the builders to their selected years. */
    public static int sharedMinYear = 1900;
    /**
     * Read once, when the class loads, from the device clock.
     */
    public static int sharedMaxYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * getShortMonths can return more than twelve entries, so only indexes 0..11 are copied, one
     * per grid cell.
     */
    public final String[] monthNames;
    public final TextView titleText;
    public final TextView monthText;
    public final TextView yearText;
    public final MonthViewAdapter monthAdapter;
    public final GridView monthGrid;
    public final YearPickerView yearPickerView;
    public OnDateSetListener dateListener;
    public OnCancelListener cancelListener;
    public OnCloseListener closeListener;
    public MonthPickerDialog dialog;

    public MonthPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Converts 16dp to pixels; for example, a density of 2.0 gives a padding of 32 px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        String[] shortMonths = new DateFormatSymbols(Locale.getDefault()).getShortMonths();
        monthNames = new String[12];
        System.arraycopy(shortMonths, 0, monthNames, 0, 12);

        titleText = new TextView(context);
        titleText.setPadding(pad, pad, pad, 0);
        titleText.setTextSize(16F);
        // Starts GONE, so the title takes no room unless something makes it visible.
        titleText.setVisibility(GONE);
        addView(titleText);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setPadding(pad, pad / 2, pad, pad / 2);
        monthText = new TextView(context);
        monthText.setTextSize(24F);
        monthText.setTypeface(Typeface.DEFAULT_BOLD);
        yearText = new TextView(context);
        yearText.setTextSize(24F);
        yearText.setPadding(pad, 0, 0, 0);
        header.addView(monthText);
        header.addView(yearText);
        addView(header);

        monthAdapter = new MonthViewAdapter(context, monthNames);
        monthGrid = new GridView(context);
        // Four columns lay the twelve months out as three rows.
        monthGrid.setNumColumns(4);
        monthGrid.setAdapter(monthAdapter);
        // The adapter only reads selectedMonth when it draws, so notifyDataSetChanged is needed to
        // move the bold cell; taps on cells the adapter reports as disabled are not delivered
        // here.
        monthGrid.setOnItemClickListener((parent, view, position, id) -> {
            monthAdapter.selectedMonth = position;
            monthAdapter.notifyDataSetChanged();
            monthText.setText(monthNames[position]);
        });
        addView(monthGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // pane lets the list's click listener call onYearChanged; the list's height is
        // animatorHeight, the same value ScrollToYearRunnable uses to centre the activated year.
        yearPickerView = new YearPickerView(context, null);
        yearPickerView.pane = this;
        yearPickerView.setVisibility(GONE);
        addView(yearPickerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, yearPickerView.animatorHeight));

        monthText.setOnClickListener(v -> showYears(false));
        yearText.setOnClickListener(v -> showYears(true));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            // The cancel listener runs before the dismiss, and the dismiss is what makes the
            // dialog call closeListener, so a cancel is reported before the close.
            dismissDialog();
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (dateListener != null) {
                // Passes the month (0 to 11) first and the year second, as stored; neither value
                // is range-checked here.
                dateListener.onDateSet(monthAdapter.selectedMonth, yearPickerView.adapter.activatedYear);
            }
            dismissDialog();
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(buttons);
    }

    /** Shows the year list (true) or the month grid (false). */
    public void showYears(boolean years) {
        yearPickerView.setVisibility(years ? VISIBLE : GONE);
        monthGrid.setVisibility(years ? GONE : VISIBLE);
        // Posted rather than run at once, because the list was just made visible and must be laid
        // out before it can scroll.
        if (years) {
            yearPickerView.post(new ScrollToYearRunnable(yearPickerView, yearPickerView.adapter.activatedYear));
        }
    }

    /** A year picked in the list: shown in the header, then back to the month grid. */
    @Override
    public void onYearChanged(int year) {
        // The year list has already stored the new activatedYear, so this only brings the header
        // text into line with it.
        yearText.setText(Integer.toString(year));
        showYears(false);
    }

    /**
     * dialog is null when the view is used outside MonthPickerDialog; the buttons then only call
     * their listeners.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
