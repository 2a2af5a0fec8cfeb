package c5;

/**
 * The "app went to the background" step of the measurement lifecycle: o holds the service, n is
 * the elapsed-clock time of the event and m its wall-clock timestamp.
 */
public final class AppBackgroundedStep {
    public final ic.MeasurementServiceHolder o;
    public final long n;
    public final Long m;

    public AppBackgroundedStep(ic.MeasurementServiceHolder o, long n, Long m) {
        this.o = o;
        this.n = n;
        this.m = m;
    }
}
