package inject;

/**
 * Supplies a value when asked.
 */
public interface ValueSource {
    Object get();
}
