package app.common;

/**
 * An upper bound on how many of something may run or be kept at once.
 */
public final class Limiter {
    public final int limit;

    public Limiter(int limit) {
        this.limit = limit;
    }
}
