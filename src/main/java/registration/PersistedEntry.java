/*
 * Holds one stored installation record as unchangeable fields; notGenerated supplies the starting
 * record for when nothing has been created yet.
 */
package registration;

/**
 * The stored installation: id, status, auth token with its creation time and life (seconds).
 */
public final class PersistedEntry {
    public final String id;
    public final RegistrationStatus status;
    public final String authToken;
    public final long tokenCreationEpochSeconds;
    public final long expiresInSeconds;

    public PersistedEntry(String id, RegistrationStatus status, String authToken, long tokenCreationEpochSeconds, long expiresInSeconds) {
        this.id = id;
        this.status = status;
        this.authToken = authToken;
        this.tokenCreationEpochSeconds = tokenCreationEpochSeconds;
        this.expiresInSeconds = expiresInSeconds;
    }

    /**
     * The empty record: no id or token, both times zero, and status ATTEMPT_MIGRATION.
     */
    public static PersistedEntry notGenerated() {
        return new PersistedEntry(null, RegistrationStatus.ATTEMPT_MIGRATION, null, 0L, 0L);
    }
}
