package l2;

/**
 * Result of a permission request: the request code and whether it was granted.
 */
public interface PermissionResultListener {
    void n(int requestCode, boolean granted);
}
