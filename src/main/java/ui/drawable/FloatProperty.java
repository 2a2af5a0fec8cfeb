/*
 * Exposes one float field of an AnimatableDrawable as an animation Property. mode picks the field:
 * 0 scale, 1 scaleX, 2 scaleY, 3 rotation, and any other value translation. The generic set and
 * get cast the target and delegate to setValue and getValue, where the real dispatch happens;
 * their own switch branches are all identical.
 */
package ui.drawable;

import anim.Property;

public final class FloatProperty extends Property {
    public final int mode;

    public FloatProperty(String name, int id) {
        super(name, 0);
        this.mode = id;
    }

    @Override
    public final void set(Object target, float value) {
        switch (mode){
            case 0:
                // The target must be an AnimatableDrawable; any other object throws
                // ClassCastException here.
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

            default:
                setValue((AnimatableDrawable) target, value);
                return;
        }
    }

    public final Float getValue(AnimatableDrawable drawable) {
        switch (mode){
            case 0:
                // The float field is boxed into a Float, which get returns as an Object.
                return drawable.scale;

            case 1:
                return drawable.scaleX;

            case 2:
                return drawable.scaleY;

            case 3:
                return drawable.rotation;

            default:
                return drawable.translation;
        }
    }

    public final void setValue(AnimatableDrawable drawable, float value) {
        switch (mode){
            case 0:
                // Only scale goes through a setter. The other modes write the field directly and
                // run no other code.
                drawable.setScale(value);
                return;

            case 1:
                drawable.scaleX = value;
                return;

            case 2:
                drawable.scaleY = value;
                return;

            case 3:
                drawable.rotation = value;
                return;

            default:
                drawable.translation = value;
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

            default:
                return getValue((AnimatableDrawable) target);
        }
    }
}
