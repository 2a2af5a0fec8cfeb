package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A stored string value, and a slot that lets one thread at a time run a guarded task
 * (runningThread) with afterRun called when it ends.
 */
public class AppInfoSlot {
    public final AtomicReference runningThread = new AtomicReference();
    private volatile String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Called after each guarded run, whether it failed or not. */
    public void afterRun() {
    }
}
