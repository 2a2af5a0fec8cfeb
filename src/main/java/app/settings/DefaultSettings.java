package app.settings;

/**
 * A fixed pair of settings values (an id and its flags); the shared instance also serves as the
 * lock of the state holder that keeps it.
 */
public final class DefaultSettings {
    public final int id;
    public final int flags;

    public DefaultSettings(int id, int flags) {
        this.id = id;
        this.flags = flags;
    }
}
