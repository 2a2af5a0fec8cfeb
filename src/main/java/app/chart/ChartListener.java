package app.chart;

/**
 * Told when a detection task fails.
 */
public interface ChartListener {
    void onFaceDetectionFailed(Exception e);
}
