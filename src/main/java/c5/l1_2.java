package c5;

/**
 * The measurement service: its settings (s), stored state (t), log (u), helpers (x) and event
 * logger (B). h, i and g check that a part was created before it is used.
 */
public final class l1_2 {
    public f_2 s;
    public w0_2 t;
    public m0_2 u;
    public e4_2 x;
    public e2_2 B;

    public static void g(Object component) {
        check(component);
    }

    public static void h(Object component) {
        check(component);
    }

    public static void i(Object component) {
        check(component);
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
