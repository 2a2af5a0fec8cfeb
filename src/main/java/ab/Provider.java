package ab;

/**
 * Supplies an instance of some type on each call to get.
 */
public interface Provider {
    Object get();
}
