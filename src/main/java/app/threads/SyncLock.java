package app.threads;

/**
 * Marks the stretch of code during which posted work must wait (held by the current thread).
 */
public final class SyncLock {
    private static final ThreadLocal<Integer> DEPTH = ThreadLocal.withInitial(() -> 0);

    public static boolean isHeld() {
        return DEPTH.get() > 0;
    }

    public static void acquire() {
        DEPTH.set(DEPTH.get() + 1);
    }

    public static void release() {
        DEPTH.set(Math.max(0, DEPTH.get() - 1));
    }
}
