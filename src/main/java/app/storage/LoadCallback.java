package app.storage;

/**
 * Receives the outcome of a profile load or write: a result code with its payload, and a notice
 * when the asset is stored compressed and can't be opened directly.
 */
public interface LoadCallback {
    void deliver(int resultCode, Object payload);

    void onCompressed();
}
