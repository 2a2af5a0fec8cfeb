package util;

/**
 * The diagnosis screen's open notification stream, kept so that only one is read at a time.
 */
public final class SseHolder {
    public static f9.EventSource client;

    private SseHolder() {
    }
}
