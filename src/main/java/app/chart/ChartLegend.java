package app.chart;

/**
 * How a chart's legend is laid out and drawn. Alignments: horizontal 0 left, 1 centre, 2 right;
 * vertical 0 top, 1 centre, 2 bottom. orientation 0 horizontal, anything else vertical. formSize
 * and formLineWidth are in dp; offsets and text size in pixels.
 */
public final class ChartLegend {
    public boolean enabled = true;
    public int horizontalAlignment;
    public int verticalAlignment = 2;
    public int orientation;
    public float formSize = 8.0F;
    public float formLineWidth = 3.0F;
    public float xOffset = ChartUtils.dpToPixel(5.0F);
    public float yOffset = ChartUtils.dpToPixel(3.0F);
    public int textColor = 0xFF000000;
    public float textSize = ChartUtils.dpToPixel(10.0F);

    /** Size in dp, kept between 6 and 24 dp. */
    public final void setTextSize(float size) {
        size = Math.max(6.0F, Math.min(24.0F, size));
        this.textSize = ChartUtils.dpToPixel(size);
    }
}
