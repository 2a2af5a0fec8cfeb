package app.action;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A set of stored preferences that may still be changed: the values by key, and the flag that,
 * once set, marks it as frozen (handed back by an update and no longer to be changed).
 */
public final class PreferencesState {
    public final Map<Object, Object> preferencesMap;
    public final AtomicBoolean flag;

    public PreferencesState(Map<Object, Object> preferencesMap, boolean frozen) {
        this.preferencesMap = preferencesMap;
        this.flag = new AtomicBoolean(frozen);
    }

    /** An empty set. */
    public PreferencesState(boolean frozen) {
        this(new LinkedHashMap<>(), frozen);
    }
}
