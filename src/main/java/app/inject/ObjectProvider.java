package app.inject;

/**
 * Provides one object on request.
 */
public interface ObjectProvider {
    Object get();
}
