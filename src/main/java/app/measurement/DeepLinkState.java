/*
 * Reads and writes analytics state in two private preference files opened by initialize, and keeps
 * in-memory slots, timestamps and trigger times for the session. Consent is stored as text and
 * turned back into ConsentSettings and ConsentUpdate objects on each read, with source 100 when
 * nothing was stored. Preference-backed methods need initialize to have run first, since until
 * then preferences and deferredPrefs are null.
 */
package app.measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.EnumMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Analytics state kept in the app's preferences: consent, ids, first-open and session times.
 */
public final class DeepLinkState extends ComponentBase {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, half an hour.
     */
    public static final long SESSION_TIMEOUT_MS = 30L * 60L * 1000L;

    /** Default event parameters. */
    public static final class DefaultParams {
        private final Bundle bundle = new Bundle();

        public Bundle getBundle() {
            return bundle;
        }
    }

    public SharedPreferences preferences;
    public SharedPreferences deferredPrefs;
    public final AppInfoSlot adPersonalization = new AppInfoSlot();
    public final AppInfoSlot appInstanceSlot = new AppInfoSlot();
    public final AppInfoSlot rolloutSlot = new AppInfoSlot();
    public final AppInfoSlot pendingTrigger = new AppInfoSlot();
    public final DefaultParams defaultParams = new DefaultParams();
    public final FirstOpenTimestamp firstOpenTime = new FirstOpenTimestamp();
    public final FirstOpenTimestamp sessionId = new FirstOpenTimestamp();
    public final FirstOpenTimestamp lastActivity = new FirstOpenTimestamp();
    public final AtomicBoolean firstRunFlag = new AtomicBoolean(false);
    /**
     * Keyed by trigger record key, filled by ConsentStore.processPendingTriggers; held only in
     * memory.
     */
    private final SparseArray<Long> triggerTimestamps = new SparseArray<>();

    public DeepLinkState(Object owner) {
        super(owner);
    }

    @Override
    public void initialize() {
        Context context = getContext();
        // Two separate files: the main state and the deferred-collection switch.
        preferences = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
        deferredPrefs = context.getSharedPreferences("com.google.android.gms.measurement.deferred", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences getDefaultPreferences() {
        Context context = getContext();
        // packageName + "_preferences" is the file name the platform uses for the app's default
        // shared preferences.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public ConsentSettings getConsentSettings() {
        // Stored as "ad_storage=granted;analytics_storage=denied"; with nothing stored the empty
        // text gives an empty bundle, so both kinds read UNINITIALIZED, with source 100.
        return ConsentSettings.fromBundle(preferences.getInt("consent_source", 100), toBundle(preferences.getString("consent_settings", "")));
    }

    public ConsentUpdate getDmaConsent() {
        String stored = preferences.getString("dma_consent_settings", null);
        // 100 is used when nothing is stored or the source cannot be parsed.
        int source = 100;
        EnumMap<ConsentType, ConsentStatus> values = null;
        Boolean isDmaRegion = null;
        String cpsDisplayStr = null;
        if (stored != null) {
            try {
                // Stored as ConsentUpdate.serialized: source;ad_user_data status;isDmaRegion;cpsDisplayStr
                String[] parts = stored.split(";", 4);
                // "30;GRANTED;true;null" gives source 30, GRANTED, region true and no display
                // string.
                source = Integer.parseInt(parts[0]);
                values = new EnumMap<>(ConsentType.class);
                // The enum name must match exactly; "null" or any other text throws and is caught,
                // and fewer than four parts also throw.
                values.put(ConsentType.AD_USER_DATA, ConsentStatus.valueOf(parts[1]));
                isDmaRegion = "null".equals(parts[2]) ? null : Boolean.valueOf(parts[2]);
                cpsDisplayStr = "null".equals(parts[3]) ? null : parts[3];
            } catch (RuntimeException ignored) {
            }
        }
        // A null map here becomes an empty one in the constructor.
        return new ConsentUpdate(values, source, isDmaRegion, cpsDisplayStr);
    }

    private static Bundle toBundle(String settings) {
        Bundle bundle = new Bundle();
        for (String pair : settings.split(";")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips parts without '=' and parts with an empty name, so
            // "ad_storage=granted;junk;=x" keeps only ad_storage.
            if (eq > 0) {
                bundle.putString(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return bundle;
    }

    public boolean canApplySource(int source) {
        // With stored source 100, an incoming 30 or 100 may replace it, but 200 may not.
        return ConsentSettings.canOverride(source, preferences.getInt("consent_source", 100));
    }

    public Boolean getMeasurementEnabled() {
        // null when never written, so an unset switch differs from a stored false.
        return preferences.contains("measurement_enabled") ? preferences.getBoolean("measurement_enabled", true) : null;
    }

    public void setMeasurementEnabled(Boolean enabled) {
        // enabled is unboxed, so it must not be null.
        preferences.edit().putBoolean("measurement_enabled", enabled).apply();
    }

    public void setDeferredCollection(boolean deferred) {
        deferredPrefs.edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    public boolean isSessionExpired(long now) {
        // Strictly greater: with last activity 1,000,000 and now 2,800,000 the gap is exactly
        // 1,800,000 and the session is still live; at 2,800,001 it has expired.
        return now - lastActivity.get() > SESSION_TIMEOUT_MS;
    }

    public SparseArray<Long> getTriggerTimestamps() {
        return triggerTimestamps;
    }
}
