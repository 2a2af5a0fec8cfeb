package app.chart;

import java.text.DecimalFormat;

/**
 * Writes a pie chart's slice values as percentages with one decimal, e.g. "12.5 %".
 */
public final class AxisLabelFormatter {
    public final Object chart;
    public final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public AxisLabelFormatter(Object chart) {
        this.chart = chart;
    }

    public final String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
