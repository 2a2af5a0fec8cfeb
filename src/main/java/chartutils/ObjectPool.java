package chartutils;

import java.util.ArrayDeque;
import java.util.function.Supplier;

/**
 * Keeps recycled objects for reuse, so that drawing code does not allocate on every frame.
 */
public final class ObjectPool<T> {
    private final ArrayDeque<T> free = new ArrayDeque<>();
    private final Supplier<T> factory;
    private final int capacity;

    public ObjectPool(int capacity, Supplier<T> factory) {
        this.capacity = capacity;
        this.factory = factory;
    }

    /** A recycled object, or a new one when none is kept. */
    public synchronized T get() {
        T object = free.poll();
        return object != null ? object : factory.get();
    }

    /** Hands an object back for reuse; beyond the capacity it is dropped. */
    public synchronized void recycle(T object) {
        if (free.size() < capacity) {
            free.push(object);
        }
    }
}
