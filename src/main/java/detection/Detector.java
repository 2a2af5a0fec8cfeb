package detection;

import app.widget.menu.BaseMenuWrapper;

/**
 * A shared detector model. It is a kind-3 BaseMenuWrapper: refCount is the count of users holding
 * it (the wrapper's AtomicInteger) and taskQueue is the queue its load and release tasks run on.
 * A concrete detector loads and releases the model in start() and stop().
 */
public abstract class Detector extends BaseMenuWrapper {
    public final Object refCount;
    public final Object taskQueue;

    public Detector() {
        super(3);
        this.refCount = this.itemMap;
        this.taskQueue = this.context;
    }
}
