package y9;

/**
 * Told when an item of a selection list is picked.
 */
public interface f_2 {
    void i(int index, Object item);
}
