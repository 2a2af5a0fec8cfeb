/*
 * Opens a month picker on click, starting at the current month and limited to the current year and
 * the three years before it. The chosen month goes to MonthSelectListener, which sets the
 * fragment's range and reloads; cancel goes to a CallbackDispatcher.
 */
package app.zendenor;

import android.view.View;

import com.talrorex.pandaunion.R;

import java.util.Calendar;

import app.callback.CallbackDispatcher;
import app.support.AppUtils;

public final class MonthPickerClickListener implements View.OnClickListener {

    public final CaseDataByMonthFragment fragment;

    public MonthPickerClickListener(CaseDataByMonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final CaseDataByMonthFragment monthFragment = this.fragment;
        // Repeated taps are ignored, so only one picker opens.
        if (!AppUtils.getInstance().isDuplicateClick()) {
            Calendar calendar = Calendar.getInstance();
            // Calendar field 1 is YEAR and 2 is MONTH, which is zero-based, so March gives 2.
            int year = calendar.get(1);
            int month = calendar.get(2);
            com.tool.monthpicker.MonthPickerBuilder picker = new com.tool.monthpicker.MonthPickerBuilder(monthFragment.getContext(), new MonthSelectListener(monthFragment), year, month);
            picker.selectedMonth = month;
            picker.selectedYear = year;
            // Allow picking from three years back up to the current year
            picker.minYear = year - 3;
            picker.maxYear = year;
            // Every ": " is removed from the string so that it reads as a title.
            picker.title = monthFragment.getString(R.string.select_month).replace(": ", "");
            picker.cancelListener = new CallbackDispatcher(24, monthFragment);
            // Closing reaches MonthSelectListener.onClose, which does nothing.
            picker.closeListener = new MonthSelectListener(monthFragment);
            picker.build().show();
        }
    }
}
