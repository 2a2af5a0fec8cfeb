package c5;

/**
 * The measurement service: its settings (s), stored state (t), log (u), helpers (x) and event
 * logger (B). h, i and g check that a part was created before it is used.
 */
public final class MeasurementService {
    public MeasurementConfig s;
    public MeasurementStore t;
    public MeasurementLog u;
    public MeasurementHelper x;
    public TriggerRegistrar B;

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
