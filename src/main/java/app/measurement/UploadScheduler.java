package app.measurement;

/**
 * Schedules the upload jobs; started once at analytics start.
 */
public final class UploadScheduler extends ComponentBase {
    public UploadScheduler(DeepLinkProcessor owner) {
        super(owner);
    }

    public void start() {
        initComponent();
    }
}
