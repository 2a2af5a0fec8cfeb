package app.animation;

/**
 * The easing curves the charts animate with.
 */
public final class EasingHolder {
    public static final EaseInterpolator easeInOut = new EaseInterpolator(0);
    public static final EaseInterpolator easeIn = new EaseInterpolator(1);
    public static final EaseInterpolator easeOut = new EaseInterpolator(2);

    private EasingHolder() {
    }
}
