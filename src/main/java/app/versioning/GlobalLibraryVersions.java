/*
 * Collects versions from any thread into a set guarded by its own lock; duplicates collapse by
 * LibraryVersion's equals and hashCode.
 */
package app.versioning;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The one process-wide list of library versions registered outside the component container.
 */
public final class GlobalLibraryVersions {
    public static volatile GlobalLibraryVersions instance;

    private final Set<LibraryVersion> versions = new HashSet<>();

    public Set<LibraryVersion> getVersions() {
        synchronized (versions) {
            // Copied under the lock, so callers iterate a snapshot that later registrations cannot
            // change.
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }

    public void register(LibraryVersion version) {
        synchronized (versions) {
            versions.add(version);
        }
    }
}
