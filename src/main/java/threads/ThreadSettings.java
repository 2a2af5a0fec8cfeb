package threads;

import android.os.StrictMode;

/**
 * Priority (android.os.Process values) and strict-mode policy for the threads a pool makes; a
 * null policy leaves a thread's policy alone.
 */
public final class ThreadSettings {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadSettings(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
