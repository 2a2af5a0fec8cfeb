package z4;

import android.graphics.Rect;

/**
 * Tells a transition where its epicenter is, the area motion appears to start from.
 */
public abstract class ChoiceTextStyle {
    /** The epicenter for transition, or null to use none. */
    public abstract Rect onGetEpicenter(Object transition);
}
