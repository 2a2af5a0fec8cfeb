package app.measurement;

/**
 * One part of the analytics upload pipeline; it keeps nothing until it is initialized.
 */
public final class FaceFileCallback extends ComponentBase {
    public FaceFileCallback(Object owner) {
        super(owner);
    }
}
