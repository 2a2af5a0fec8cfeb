package c5;

import java.util.Map;

/**
 * Told when a network request finishes: its URL, HTTP status, failure (or null), body and
 * response headers.
 */
public interface NetworkRequestListener {
    void d(String url, int status, Throwable throwable, byte[] data, Map headers);
}
