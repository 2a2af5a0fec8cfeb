package app.measurement;

/**
 * A change of the default data-collection switch, run on the analytics worker (RegionUpdateTask's
 * default kind does the work on processor). finish() marks the change as handled.
 */
public final class DataCollectionTask {
    public final DeepLinkProcessor processor;
    public volatile boolean finished = false;

    public DataCollectionTask(DeepLinkProcessor processor) {
        this.processor = processor;
    }

    public void finish() {
        finished = true;
    }
}
