package app.installation;

import java.util.concurrent.TimeUnit;

import registration.PersistedEntry;
import registration.RegistrationStatus;

/**
 * Says when a registered entry needs a new auth token: when it has none, or when it expires within
 * the next hour.
 */
public final class TokenValidator {
    public static final long BUFFER_SECONDS = TimeUnit.HOURS.toSeconds(1L);

    public long currentTimeInSecs() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    public boolean shouldWriteFID(PersistedEntry entry) {
        if (entry.status != RegistrationStatus.REGISTERED || entry.authToken == null || entry.authToken.isEmpty()) {
            return true;
        }
        return entry.tokenCreationEpochSeconds + entry.expiresInSeconds < currentTimeInSecs() + BUFFER_SECONDS;
    }
}
