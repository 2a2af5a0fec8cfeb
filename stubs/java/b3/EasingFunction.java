// Stand-in for MPAndroidChart's Easing.EasingFunction (com.github.PhilJay:MPAndroidChart), which is
// not served here: an animation curve, usable as an animator's interpolator.
package b3;

import android.animation.TimeInterpolator;

public interface EasingFunction extends TimeInterpolator {
    @Override
    float getInterpolation(float input);
}
