package ic;

/**
 * Holds the measurement service (o) for the lifecycle steps that run against it.
 */
public final class MeasurementServiceHolder {
    public final Object o;

    public MeasurementServiceHolder(Object o) {
        this.o = o;
    }
}
