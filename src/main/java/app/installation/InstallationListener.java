package app.installation;

import registration.PersistedEntry;

/**
 * Waits for an installation pass. Each method returns true when the listener is done and may be
 * dropped.
 */
public interface InstallationListener {
    boolean onStateReached(PersistedEntry entry);

    boolean onException(Exception exception);
}
