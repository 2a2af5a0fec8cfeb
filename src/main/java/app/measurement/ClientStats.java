package app.measurement;

/**
 * One part of the analytics upload pipeline; it keeps nothing until it is initialized.
 */
public final class ClientStats extends ComponentBase {
    public ClientStats(Object owner) {
        super(owner);
    }
}
