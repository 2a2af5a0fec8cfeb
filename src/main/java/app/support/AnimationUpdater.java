package app.support;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import app.dispatch.DispatchRunnable;

/**
 * Applies each frame of a ValueAnimator. Kind 0: the target is a TextView that shows the animated
 * int (a count running up). Kind 5: the target is a DispatchRunnable whose primary view is moved
 * to the animated y position (a dialog sliding out).
 */
public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationUpdater(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 5: {
                View view = (View) ((DispatchRunnable) target).primary;
                view.setY((Float) animation.getAnimatedValue());
                break;
            }
            default: {
                ((TextView) target).setText(String.valueOf(animation.getAnimatedValue()));
                break;
            }
        }
    }
}
