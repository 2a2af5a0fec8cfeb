package ab;

/**
 * Supplies an instance of some type on each call to get.
 */
public interface a_2 {
    Object get();
}
