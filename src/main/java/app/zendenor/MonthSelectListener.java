/*
 * Turns a picked month into a one-month range on the month fragment. onDateSet builds a
 * "year-month-1" string from the zero-based month, parses it, stores the start and end year and
 * month as 1-based values, shows the chosen month and then reloads the statistics. onClose does
 * nothing.
 */
package app.zendenor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.support.AppUtils;

public final class MonthSelectListener implements com.tool.monthpicker.OnCloseListener, com.tool.monthpicker.OnDateSetListener {

    public final CaseDataByMonthFragment fragment;

    public MonthSelectListener(CaseDataByMonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void onDateSet(int month, int year) {
        // The picker month is zero-based, so month 11 gives "<year>-12-1".
        String dateStr = String.format("%d-%d-1", year, month + 1);

        final CaseDataByMonthFragment monthFragment = this.fragment;

        if (!AppUtils.isBlank(dateStr)) {
            try {
                // The non-padded pattern matches the string built above, which has no leading
                // zeros.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
                Date date = format.parse(dateStr);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                monthFragment.startYear = calendar.get(1);
                // Calendar months are zero-based, so 1 is added to store 1 to 12.
                monthFragment.startMonth = calendar.get(2) + 1;
                // The range ends at the following month
                calendar.add(2, 1);
                monthFragment.endYear = calendar.get(1);
                monthFragment.endMonth = calendar.get(2) + 1;
                // The label shows year and 1-based month without padding, such as "<year>-3".
                monthFragment.startMonthText.setText(String.valueOf(year) + "-" + String.valueOf(month + 1));
                // Runs only after all four range fields are set, so the load sees the new range.
                monthFragment.loadStatistics();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
