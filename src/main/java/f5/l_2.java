package f5;

/**
 * A cancellation flag: a() requests cancellation, b() tells whether it was requested.
 */
public final class l_2 {
    public volatile boolean cancelled;

    public final void a() {
        cancelled = true;
    }

    public final boolean b() {
        return cancelled;
    }
}
