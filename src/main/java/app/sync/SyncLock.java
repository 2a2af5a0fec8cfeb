package app.sync;

/**
 * An object to synchronize on; kind names what it guards.
 */
public final class SyncLock {
    public final int kind;

    public SyncLock(int kind) {
        this.kind = kind;
    }
}
