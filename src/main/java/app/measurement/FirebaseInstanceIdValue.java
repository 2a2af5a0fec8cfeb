package app.measurement;

/**
 * An instance id update on its way to the upload service.
 */
public final class FirebaseInstanceIdValue {
    public final NetworkCallback networkCallback;

    public FirebaseInstanceIdValue(NetworkCallback networkCallback) {
        this.networkCallback = networkCallback;
    }
}
