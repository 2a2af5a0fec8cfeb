package app.measurement;

/**
 * The analytics worker thread: work that must run on it checks it is there.
 */
public final class UploadCoordinator {
    public volatile Thread workerThread;

    public void checkOnWorkerThread() {
        Thread worker = workerThread;
        if (worker != null && Thread.currentThread() != worker) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
