package app.chart;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Draws a pie chart's slices; phaseY (0 to 1) is how much of each slice is drawn, which the
 * entry animation moves. Each animation frame redraws the chart.
 */
public class PieRenderer {
    public final View chart;
    public float phaseY = 1.0F;
    public final ValueAnimator.AnimatorUpdateListener updateListener;

    public PieRenderer(View chart) {
        this.chart = chart;
        this.updateListener = animation -> chart.postInvalidate();
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }
}
