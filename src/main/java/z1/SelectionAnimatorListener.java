package z1;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lorrera.segmented_control.SegmentedControlGroup;

import q0.DelayedActivityTask;

/**
 * Follows one selection animation: the group's selectedIndex becomes index when it starts. A
 * cancelled animation leaves its offset in pendingOffset so the next one starts from there; a
 * finished one clears it and runs endTask.
 */
public final class SelectionAnimatorListener extends AnimatorListenerAdapter {
    public final SegmentedControlGroup group;
    public final int index;
    public final DelayedActivityTask endTask;
    public boolean cancelled;

    public SelectionAnimatorListener(SegmentedControlGroup group, int index, DelayedActivityTask endTask) {
        this.group = group;
        this.index = index;
        this.endTask = endTask;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        group.setSelectedIndex(index);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
        group.setPendingOffset(group.getIndicatorOffset());
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (cancelled) {
            return;
        }
        group.setPendingOffset(null);
        if (endTask != null) {
            endTask.run();
        }
    }
}
