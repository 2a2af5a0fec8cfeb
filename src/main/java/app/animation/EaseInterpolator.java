/*
 * Maps an animation's elapsed fraction to progress by a polynomial chosen once by kind; every
 * curve gives 0 at input 0 and 1 at input 1.
 */
package app.animation;

import android.animation.TimeInterpolator;

/**
 * An easing curve, by kind: 0 ease in-out (quadratic), 1 ease in, 2 ease out, anything else
 * linear.
 */
public final class EaseInterpolator implements TimeInterpolator {
    public final int kind;

    public EaseInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public final float getInterpolation(float input) {
        switch (kind) {
            case 0: {
                float t = input * 2.0F;
                if (t < 1.0F) {
                    return 0.5F * t * t;
                }
                // Second half of the in-out curve, e.g. input 0.75: t = 1.5, then 0.5, giving -0.5
                // * (0.5 * -1.5 - 1) = 0.875.
                t -= 1.0F;
                return -0.5F * (t * (t - 2.0F) - 1.0F);
            }
            case 1:
                return input * input;
            case 2:
                return -input * (input - 2.0F);
            default:
                return input;
        }
    }
}
