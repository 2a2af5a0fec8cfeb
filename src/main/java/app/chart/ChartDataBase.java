package app.chart;

/**
 * What a chart draws: the data set(s) and how their values are written.
 */
public abstract class ChartDataBase {
    public AxisLabelFormatter valueFormatter;

    public void setValueFormatter(AxisLabelFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
