/*
 * Creates one value lazily with double-checked locking. The volatile field publishes the created
 * value to other threads, and the lock makes a single caller run the initializer. After that, the
 * initializer is dropped.
 */
package y6;

/**
 * A value made on first use by its initializer and then kept.
 */
public final class q {
    public interface Initializer {
        Object create();
    }

    private volatile Object instance;
    private Initializer initializer;

    public q(Initializer initializer) {
        this.initializer = initializer;
    }

    public Object get() {
        Object result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = initializer.create();
                    instance = result;
                    // Releasing the initializer lets anything it captured be collected.
                    initializer = null;
                }
            }
        }
        return result;
    }
}
