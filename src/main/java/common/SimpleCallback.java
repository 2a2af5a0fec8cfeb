package common;

/**
 * Told which action of a popup was chosen, by index.
 */
public interface SimpleCallback {
    void t(int action);
}
