package app.metrics;

/** The store's size now and the most it may grow to, in bytes. */
public final class PageLimits {
    public final long currentBytes;
    public final long maxBytes;

    public PageLimits(long currentBytes, long maxBytes) {
        this.currentBytes = currentBytes;
        this.maxBytes = maxBytes;
    }
}
