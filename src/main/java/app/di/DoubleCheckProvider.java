/*
 * Wraps a provider so its value is computed at most once and then cached for every later call. The
 * fast path reads the volatile instance without locking. Only the first callers synchronize and
 * re-check before calling the delegate.
 */
package app.di;

import ab.Provider;

public final class DoubleCheckProvider implements Provider {
    /**
     * A private sentinel distinct from any real result, so a null returned by the delegate is
     * cached too.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider delegate;
    public volatile Object instance = UNINITIALIZED;

    public DoubleCheckProvider(InstanceProvider delegate) {
        this.delegate = delegate;
    }

    public static Provider of(InstanceProvider provider) {
        return ((Object) provider) instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider(provider);
    }

    @Override
    public final Object get() {
        Object object = this.instance;
        if (object == UNINITIALIZED) {
            synchronized (this) {
                object = this.instance;
                if (object == UNINITIALIZED) {
                    // The monitor is reentrant, so the delegate may call back into get() on the
                    // same thread and store a value first. The check below throws if that nested
                    // result differs.
                    object = this.delegate.get();
                    Object obj = this.instance;
                    if (obj != UNINITIALIZED && obj != object) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + object + ". This is likely due to a circular dependency.");
                    }
                    this.instance = object;
                    // After caching, the delegate is never read again, so the reference is
                    // dropped.
                    this.delegate = null;
                }
            }
        }
        return object;
    }
}
