package app.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small detector lookups, dropped when the last user releases the detector.
 */
public final class SimpleCache {
    public static final Map entries = new ConcurrentHashMap();

    private SimpleCache() {
    }
}
