package tasks;

/**
 * Receives the result of a location request; the value is a Location or null.
 */
public interface LocationListener {
    void onLocationChanged(Object location);
}
