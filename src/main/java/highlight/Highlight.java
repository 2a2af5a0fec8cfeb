package highlight;

/**
 * One highlighted value of a chart: its x and y value and the data set it belongs to.
 */
public final class Highlight {
    public final float x;
    public final float y;
    public final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
