/*
 * Opens the month picker for the end month. The picked month goes to MonthItemListener, which
 * stores the range and calls requestNextMonthStats. Duplicate clicks are ignored, and the year
 * window and title match SelectMonthClickListener. Cancel goes to SearchAndMonthListener and close
 * goes to ActionHandler's onClose2.
 */
package app.zendenor;

import android.view.View;

import com.talrorex.pandaunion.R;

import java.util.Calendar;

import app.support.AppUtils;

import app.versioning.ActionHandler;

import com.tool.monthpicker.MonthPickerBuilder;

public final class SelectPeriodClickListener implements View.OnClickListener {
    public final CaseDataByUploadFragment fragment;

    public SelectPeriodClickListener(CaseDataByUploadFragment caseDataByUploadFragment) {
        this.fragment = caseDataByUploadFragment;
    }

    @Override
    public void onClick(View view) {
        int i = CaseDataByUploadFragment.DEFAULT_MODE;
        CaseDataByUploadFragment fragment = this.fragment;
        if (!AppUtils.getInstance().isDuplicateClick()) {
            Calendar instance = Calendar.getInstance();
            int currentYear = instance.get(Calendar.YEAR);
            int currentMonth = instance.get(Calendar.MONTH);
            MonthPickerBuilder monthPickerBuilder = new MonthPickerBuilder(fragment.n(), new MonthItemListener(fragment), currentYear, currentMonth);
            monthPickerBuilder.selectedMonth = currentMonth;
            monthPickerBuilder.selectedYear = currentYear;

            // Uses the same window as the start picker: years Y-3 to Y for current year Y.
            monthPickerBuilder.minYear = currentYear - 3;
            monthPickerBuilder.maxYear = currentYear;
            monthPickerBuilder.title = fragment.q(R.string.select_month).replace(": ", "");
            monthPickerBuilder.cancelListener = new SearchAndMonthListener(fragment);
            // The ActionHandler is created now, and its onClose2 is the method that runs when the
            // picker closes.
            monthPickerBuilder.closeListener = new ActionHandler(26,fragment)::onClose2;
            monthPickerBuilder.build().show();
        }
    }
}
