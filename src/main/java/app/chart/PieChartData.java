package app.chart;

/**
 * A pie chart's data: one data set.
 */
public final class PieChartData extends ChartDataBase {
    public final PieChartDataSet dataSet;

    public PieChartData(PieChartDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** The share of entry index in the total, in percent (0 when the total is 0). */
    public final float getPercent(int index) {
        if (dataSet.total == 0.0F) {
            return 0.0F;
        }
        return PieChartDataSet.valueOf(dataSet.entries.get(index)) / dataSet.total * 100.0F;
    }
}
