package app.receiver;

/**
 * Receives one value.
 */
public interface Receiver {
    void receive(Object value);
}
