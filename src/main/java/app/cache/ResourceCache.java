package app.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loaded detector resources, dropped when the last user releases the detector.
 */
public final class ResourceCache {
    public static final Map entries = new ConcurrentHashMap();

    private ResourceCache() {
    }
}
