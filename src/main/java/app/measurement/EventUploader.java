package app.measurement;

/**
 * Uploads events; holds the first-open time it stamps on them.
 */
public final class EventUploader extends ComponentBase {
    public final FirstOpenTimestamp firstOpenTime = new FirstOpenTimestamp();

    public EventUploader(Object owner) {
        super(owner);
    }
}
