package registry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import inject.ValueSource;

/**
 * A set of value sources. Until the values are first asked for, providers holds the sources;
 * after that values holds their values and new sources are resolved as they come.
 */
public final class ProviderSet {
    public final Set providers = Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap());
    public volatile Set values;

    public ProviderSet(Set initial) {
        providers.addAll(initial);
    }

    public final Set get() {
        if (values == null) {
            synchronized (this) {
                if (values == null) {
                    Set resolved = new HashSet();
                    for (Object source : providers) {
                        resolved.add(((ValueSource) source).get());
                    }
                    providers.clear();
                    values = resolved;
                }
            }
        }
        return Collections.unmodifiableSet(values);
    }
}
