package app.measurement;

/**
 * Hears the connection of the analytics service for its connector.
 */
public final class ServiceConnectionHandler {
    public final MeasurementConnector connector;

    public ServiceConnectionHandler(MeasurementConnector connector) {
        this.connector = connector;
    }
}
