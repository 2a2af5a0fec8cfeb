package storage;

import android.content.SharedPreferences;

/**
 * The app's saved settings ("app_prefs"), opened once by MainApplication at start.
 */
public final class PrefsHolder {
    public static SharedPreferences prefs;

    private PrefsHolder() {
    }
}
