package app.measurement;

/**
 * One part of the analytics upload pipeline; it keeps nothing until it is initialized.
 */
public final class AppInfoCollector extends ComponentBase {
    public AppInfoCollector(Object owner) {
        super(owner);
    }
}
