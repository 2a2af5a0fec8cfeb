package app.measurement;

/**
 * One part of the analytics upload pipeline; it keeps nothing until it is initialized.
 */
public final class LocalStore extends ComponentBase {
    public LocalStore(Object owner) {
        super(owner);
    }

    /** Deletes the local analytics database. */
    public void clearData() {
        getContext().deleteDatabase("google_app_measurement_local.db");
    }
}
