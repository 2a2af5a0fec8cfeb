package com.tool.monthpicker;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog holding one MonthPickerView, which starts at the given year and month (0 to 11).
 * When the dialog goes away for any reason the picker's close listener is told.
 */
public final class MonthPickerDialog extends Dialog {
    public final MonthPickerView pickerView;

    public MonthPickerDialog(Context context, OnDateSetListener dateListener, int year, int month) {
        super(context);
        pickerView = new MonthPickerView(context);
        pickerView.dateListener = dateListener;
        pickerView.dialog = this;
        pickerView.monthAdapter.selectedMonth = month;
        pickerView.monthText.setText(pickerView.monthNames[month]);
        pickerView.yearPickerView.adapter.activatedYear = year;
        pickerView.yearText.setText(Integer.toString(year));
        setContentView(pickerView);
        setOnDismissListener(dialog -> {
            if (pickerView.closeListener != null) {
                pickerView.closeListener.onClose();
            }
        });
    }
}
