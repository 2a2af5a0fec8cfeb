package app.measurement;

/**
 * A task that runs once after it was scheduled; scheduledTime 0 means not scheduled.
 */
public abstract class BatchedRunnable {
    public volatile long scheduledTime;

    public abstract void runTask();
}
