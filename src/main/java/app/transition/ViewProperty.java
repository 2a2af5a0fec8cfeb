package app.transition;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/**
 * A view property animated by transitions, by kind: 5 the transition alpha (Float), 6 the clip
 * bounds (Rect).
 */
public final class ViewProperty extends Property<View, Object> {
    public final int kind;

    public ViewProperty(String name, int kind, Class type) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public final Object get(View view) {
        if (kind == 5) {
            return view.getTransitionAlpha();
        }
        return view.getClipBounds();
    }

    @Override
    public final void set(View view, Object value) {
        if (kind == 5) {
            view.setTransitionAlpha((Float) value);
        } else {
            view.setClipBounds((Rect) value);
        }
    }
}
