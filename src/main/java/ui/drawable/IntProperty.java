/*
 * Exposes one int field of an AnimatableDrawable as an animation Property. mode picks the field: 0
 * alpha, 1 left, 2 top, 3 right, 4 bottom, and any other value padding. The generic set and get
 * cast the target and delegate to setValue and getValue, which do the real dispatch; the outer
 * switch branches are all identical. This lets an animator drive the opacity, edges or padding of
 * a drawable by calling set and get with a plain int.
 */
package ui.drawable;

import anim.Property;

public final class IntProperty extends Property {
    public final int mode;

    public IntProperty(String name, int id) {
        super(name, 1);
        this.mode = id;
    }

    @Override
    public final void set(int value, Object target) {
        switch (mode){
            case 0:
                // The target must be an AnimatableDrawable; any other object throws
                // ClassCastException.
                setValue((AnimatableDrawable) target, value);
                return;

            case 1:
                setValue((AnimatableDrawable) target, value);
                return;

            case 2:
                setValue((AnimatableDrawable) target, value);
                return;

            case 3:
                setValue((AnimatableDrawable) target, value);
                return;

            case 4:
                setValue((AnimatableDrawable) target, value);
                return;

            default:
                setValue((AnimatableDrawable) target, value);
                return;
        }
    }

    public final Integer getValue(AnimatableDrawable drawable) {
        switch (mode){
            case 0:
                // The int field is boxed into an Integer, which get returns as an Object.
                return drawable.alpha;

            case 1:
                return drawable.left;

            case 2:
                return drawable.top;

            case 3:
                return drawable.right;

            case 4:
                return drawable.bottom;

            default:
                return drawable.padding;
        }
    }

    public final void setValue(AnimatableDrawable drawable, int value) {
        switch (mode){
            case 0:
                // Only alpha goes through a setter, so a subclass such as PaintDrawable can
                // recompute its draw color. The edge and padding modes are bare field writes that
                // run no other code.
                drawable.setAlpha(value);
                return;

            case 1:
                drawable.left = value;
                return;

            case 2:
                drawable.top = value;
                return;

            case 3:
                drawable.right = value;
                return;

            case 4:
                drawable.bottom = value;
                return;

            default:
                drawable.padding = value;
                return;
        }
    }

    @Override
    public final Object get(Object target) {
        switch (mode){
            case 0:
                return getValue((AnimatableDrawable) target);

            case 1:
                return getValue((AnimatableDrawable) target);

            case 2:
                return getValue((AnimatableDrawable) target);

            case 3:
                return getValue((AnimatableDrawable) target);

            case 4:
                return getValue((AnimatableDrawable) target);

            default:
                return getValue((AnimatableDrawable) target);
        }
    }
}
