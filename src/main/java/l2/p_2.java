package l2;

/**
 * Result of a permission request: the request code and whether it was granted.
 */
public interface p_2 {
    void n(int requestCode, boolean granted);
}
