package providers;

/**
 * Supplies a value (here a clock) on demand.
 */
public interface ClockSupplier {
    Object get();
}
