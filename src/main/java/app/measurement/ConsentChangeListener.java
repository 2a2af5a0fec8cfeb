package app.measurement;

/**
 * Applies a consent change (kind 1: from the TCF preferences) to the consent store.
 */
public final class ConsentChangeListener {
    public final ConsentStore store;
    public final DeepLinkProcessor processor;
    public final int kind;

    public ConsentChangeListener(ConsentStore store, DeepLinkProcessor processor, int kind) {
        this.store = store;
        this.processor = processor;
        this.kind = kind;
    }
}
