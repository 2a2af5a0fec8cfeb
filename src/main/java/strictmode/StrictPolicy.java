package strictmode;

import java.util.Collections;
import java.util.Set;

/**
 * Which fragment strict-mode checks are on, and the penalties (e.g. "PENALTY_LOG",
 * "PENALTY_DEATH").
 */
public final class StrictPolicy {
    public static final StrictPolicy LAX = new StrictPolicy(Collections.emptySet());

    public final Set<String> flags;

    public StrictPolicy(Set<String> flags) {
        this.flags = flags;
    }
}
