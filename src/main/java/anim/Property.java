package anim;

/**
 * An animatable property whose value is either a float (type 0) or an int (type 1). Animators call
 * the Object-based set and get; set forwards to set(Object, float) or set(int, Object), which the
 * subclasses override.
 */
public abstract class Property extends android.util.Property<Object, Object> {
    // 0: float values, 1: int values
    public final int type;

    public Property(String name, int type) {
        super((Class) (type == 0 ? Float.class : Integer.class), name);
        this.type = type;
    }

    public void set(Object target, float value) {
        set((int) value, target);
    }

    public void set(int value, Object target) {
        set(target, (float) value);
    }

    @Override
    public final void set(Object target, Object value) {
        if (type == 0) {
            set(target, ((Number) value).floatValue());
        } else {
            set(((Number) value).intValue(), target);
        }
    }

    @Override
    public abstract Object get(Object target);
}
