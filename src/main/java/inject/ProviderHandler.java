package inject;

/**
 * Told when a deferred value source becomes available.
 */
public interface ProviderHandler {
    void handle(ValueSource source);
}
