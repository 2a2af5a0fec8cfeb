package app.work;

import app.measurement.MeasurementConnector;

/**
 * Work run against the analytics service; kind 16 sends the default event parameters (third) for
 * the record (second) through the connector (first).
 */
public final class ServiceRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ServiceRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        MeasurementConnector connector = (MeasurementConnector) first;
        connector.getLogger().verbose.logWithValue("Sending default event parameters", third);
        connector.onServiceCall();
    }
}
