package app.measurement;

/**
 * Work run against the connected service; kind 1 sends the stored DMA consent.
 */
public final class ServiceWorker implements Runnable {
    public final MeasurementConnector connector;
    public final int kind;

    public ServiceWorker(MeasurementConnector connector, int kind) {
        this.connector = connector;
        this.kind = kind;
    }

    @Override
    public void run() {
        connector.getLogger().verbose.log("Sending DMA consent to the service");
    }
}
