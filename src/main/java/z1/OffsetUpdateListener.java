package z1;

import android.animation.ValueAnimator;

import com.lorrera.segmented_control.SegmentedControlGroup;

/**
 * Moves the group's selection indicator to each animated offset and redraws it.
 */
public final class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SegmentedControlGroup group;

    public OffsetUpdateListener(SegmentedControlGroup group) {
        this.group = group;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        group.setIndicatorOffset((Float) animation.getAnimatedValue());
        group.invalidate();
    }
}
