package app.event;

/**
 * Turns one value into another (for example a payload into the bytes an Event is sent as).
 */
public interface StringCallback {
    Object apply(Object input);
}
