package formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes the x values of the statistics line chart, which are dates in epoch milliseconds, as
 * dates in UTC (the day the requests name): timeUnit 0 (day) and 1 (week) as month and day,
 * 2 (month) as year and month.
 */
public final class AxisLabelFormatter extends ValueFormatter {
    public final Object chartHolder;
    public final int timeUnit;
    private final SimpleDateFormat format;

    public AxisLabelFormatter(Object chartHolder, int timeUnit) {
        this.chartHolder = chartHolder;
        this.timeUnit = timeUnit;
        this.format = new SimpleDateFormat(timeUnit == 2 ? "yyyy-MM" : "MM-dd", Locale.getDefault());
        this.format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public String getFormattedValue(float value) {
        return this.format.format(new Date(Math.round((double) value / 86400000d) * 86400000L));
    }
}
