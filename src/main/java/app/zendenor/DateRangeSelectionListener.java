/*
 * Handles the confirm button of a Material date range picker for CaseStatisticActivity. The
 * selection is a Pair of start and end milliseconds, which the Material picker gives in UTC. Each
 * end is written to the activity twice: as "yyyy-MM-dd" text in the two date labels, and as an
 * ISO-style UTC string in startDate and endDate. Then any chosen row index is cleared and a case
 * request with 0 is started.
 */
package app.zendenor;

import android.util.Log;

import com.talrorex.pandaunion.workspace.statistic.CaseStatisticActivity;

import androidx.core.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DateRangeSelectionListener implements com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener {
    public final CaseStatisticActivity activity;

    public DateRangeSelectionListener(CaseStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick(Object obj) {
        Pair selection = (Pair) obj;
        Long startDateMillis = (Long) selection.first;
        Long endDateMillis = (Long) selection.second;
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Formatting in UTC keeps the shown day equal to the picked day; a local zone west of UTC
        // would show the day before.
        displayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedStartDate = displayFormat.format(startDateMillis);
        String formattedEndDate = displayFormat.format(endDateMillis);
        Log.d("####", "Selected range: " + formattedStartDate + " to " + formattedEndDate);
        this.activity.startDateView.setText(formattedStartDate);
        this.activity.endDateView.setText(formattedEndDate);
        // The 'Z' is literal text, and the UTC zone makes that suffix true. A picker value at UTC
        // midnight formats as "…T00:00:00Z".
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.activity.startDate = isoFormat.format(startDateMillis);
        this.activity.endDate = isoFormat.format(endDateMillis);
        // The selection is reset before the request, so a new range never keeps the old row index.
        if (this.activity.selectedIndex != -1) {
            this.activity.selectedIndex = -1;
        }
        this.activity.requestCases(0);
    }
}
