package c5;

/**
 * A named measurement setting with its default value.
 */
public final class g0_2 {
    public final String name;
    public final Object defaultValue;

    public g0_2(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
