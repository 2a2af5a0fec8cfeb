package app.callbacks;

/**
 * Told when looking up the device's location failed.
 */
public interface ActionListener {
    void onLocationError(Exception exception);
}
