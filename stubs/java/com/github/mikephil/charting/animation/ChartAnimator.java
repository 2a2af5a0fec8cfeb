// Stand-in for MPAndroidChart's ChartAnimator (com.github.PhilJay:MPAndroidChart), which is not
// served here: phaseX (how far along x the data is drawn) and phaseY (how much of each value is
// drawn), both 0 to 1, which ObjectAnimators move by name; a is the update listener that redraws
// the chart on each frame.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;
import android.view.View;

public class ChartAnimator {
    public final ValueAnimator.AnimatorUpdateListener a;
    private float phaseX = 1F;
    private float phaseY = 1F;

    public ChartAnimator(View chart) {
        this.a = animation -> chart.postInvalidate();
    }

    public float getPhaseX() {
        return this.phaseX;
    }

    public void setPhaseX(float phaseX) {
        this.phaseX = Math.max(0F, Math.min(1F, phaseX));
    }

    public float getPhaseY() {
        return this.phaseY;
    }

    public void setPhaseY(float phaseY) {
        this.phaseY = Math.max(0F, Math.min(1F, phaseY));
    }
}
