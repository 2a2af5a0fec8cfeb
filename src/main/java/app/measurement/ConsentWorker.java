package app.measurement;

/**
 * Background work of the consent store; kind 0 processes the pending trigger records.
 */
public final class ConsentWorker implements Runnable {
    public final ConsentStore store;
    public final int kind;

    public ConsentWorker(ConsentStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void run() {
        store.processPendingTriggers();
    }
}
