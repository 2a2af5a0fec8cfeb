package app.measurement;

/**
 * Sends the stored event batches. No server is contacted: prepare() only marks the uploader ready
 * and batches stay on the device.
 */
public final class BatchUploader extends ComponentBase {
    public boolean prepared;

    public BatchUploader(Object owner) {
        super(owner);
    }

    public void prepare() {
        checkInitialized();
        prepared = true;
    }
}
