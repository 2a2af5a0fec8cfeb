package ic;

/**
 * Holds the measurement service (o) for the lifecycle steps that run against it.
 */
public final class i_2 {
    public final Object o;

    public i_2(Object o) {
        this.o = o;
    }
}
