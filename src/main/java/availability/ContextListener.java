package availability;

/**
 * Told once the host's context is available.
 */
public interface ContextListener {
    void onAvailable();
}
