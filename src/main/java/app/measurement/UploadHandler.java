package app.measurement;

/**
 * One part of the analytics upload pipeline; it keeps nothing until it is initialized.
 */
public final class UploadHandler extends ComponentBase {
    public UploadHandler(Object owner) {
        super(owner);
    }
}
