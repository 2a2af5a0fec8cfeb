package naming;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Origin names kept for analytics itself; no component may be registered under them.
 */
public final class ReservedNames {
    public static final Set<String> RESERVED = Collections.unmodifiableSet(new HashSet<>(java.util.Arrays.asList("app", "am", "auto")));

    private ReservedNames() {
    }
}
