/*
 * Routes a ValueAnimator's float updates into a CircleProgressView, using kind to choose which
 * field to write. Kind 0 and any kind other than 0 or 1 both write sweepAngle and redraw; the view
 * passes 0 for its spinner animator and 2 for its progress animator. Kind 1 writes rotation
 * without redrawing.
 */
package app.ui;

import android.animation.ValueAnimator;

public final  class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final CircleProgressView owner;

    public ProgressAnimatorListener(CircleProgressView circleProgressView, int kind) {
        this.kind = kind;
        this.owner = circleProgressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                // The values come from ValueAnimator.ofFloat, so the cast to Float holds.
                Object animatedValue = valueAnimator.getAnimatedValue();
                CircleProgressView progressView = owner;
                progressView.sweepAngle = (Float) animatedValue;
                progressView.invalidate();
                return;
            case 1:
                CircleProgressView rotatingView = owner;
                // No invalidate here; the view is redrawn by the sweep animator's updates.
                rotatingView.rotation = (Float) valueAnimator.getAnimatedValue();
                return;
            default:
                Object progressValue = valueAnimator.getAnimatedValue();
                CircleProgressView progressTarget = owner;
                progressTarget.sweepAngle = (Float) progressValue;
                progressTarget.invalidate();
                return;
        }
    }
}
