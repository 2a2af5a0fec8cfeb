package collection;

import androidx.collection.ArrayMap;

/**
 * A compact map whose entries are also reachable by index (keyAt, valueAt, removeAt), as menu
 * wrappers use it to cache the wrapper of each menu item.
 */
public class IndexedMap<K, V> extends ArrayMap<K, V> {
}
