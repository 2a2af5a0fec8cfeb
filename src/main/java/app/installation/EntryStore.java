/*
 * Keeps one installation entry as five keys in a private preferences file named after the app:
 * read rebuilds the entry, giving a not-generated entry when no status was ever written, and write
 * replaces all five keys in one edit.
 */
package app.installation;

import android.content.Context;
import android.content.SharedPreferences;

import registration.PersistedEntry;
import registration.RegistrationStatus;

/**
 * Keeps the installation entry in the app's preferences.
 */
public final class EntryStore {
    private final SharedPreferences prefs;

    public EntryStore(Context context, String appName) {
        this.prefs = context.getSharedPreferences("PersistedInstallation." + appName, Context.MODE_PRIVATE);
    }

    public PersistedEntry read() {
        String status = prefs.getString("Status", null);
        // Status marks a stored entry; without it the other keys are ignored.
        if (status == null) {
            return PersistedEntry.notGenerated();
        }
        return new PersistedEntry(prefs.getString("Fid", null), RegistrationStatus.valueOf(status),
                prefs.getString("AuthToken", null), prefs.getLong("TokenCreationEpochInSecs", 0L),
                prefs.getLong("ExpiresInSecs", 0L));
    }

    public void write(PersistedEntry entry) {
        // commit writes synchronously, so the entry is saved when write returns.
        prefs.edit()
                .putString("Fid", entry.id)
                .putString("Status", entry.status.name())
                .putString("AuthToken", entry.authToken)
                .putLong("TokenCreationEpochInSecs", entry.tokenCreationEpochSeconds)
                .putLong("ExpiresInSecs", entry.expiresInSeconds)
                .commit();
    }
}
