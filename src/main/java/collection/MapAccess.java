package collection;

import java.util.Map;

/**
 * A map view over a collection that stores its keys and values in its own way.
 */
public interface MapAccess {
    Map<Object, Object> asMap();
}
