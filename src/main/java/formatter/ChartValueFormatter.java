package formatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Writes the case counts of the statistics line chart as whole numbers. kind 0 labels the value
 * axis (owner: the chart's holder), kind 1 the values at a line's points (owner: the screen).
 */
public final class ChartValueFormatter extends ValueFormatter {
    public final int kind;
    public final Object owner;

    public ChartValueFormatter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
