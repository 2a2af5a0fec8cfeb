package app.measurement;

import android.os.Bundle;

import java.util.EnumMap;

/**
 * Storage consent (ad and analytics) with the source it came from. A lower source number takes
 * precedence; -10 is the manifest default.
 */
public final class ConsentSettings {
    public final EnumMap<ConsentType, ConsentStatus> values;
    public final int source;

    public ConsentSettings(EnumMap<ConsentType, ConsentStatus> values, int source) {
        this.values = values != null ? values : new EnumMap<>(ConsentType.class);
        this.source = source;
    }

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage, int source) {
        this(new EnumMap<>(ConsentType.class), source);
        values.put(ConsentType.AD_STORAGE, toStatus(adStorage));
        values.put(ConsentType.ANALYTICS_STORAGE, toStatus(analyticsStorage));
    }

    static ConsentStatus toStatus(Boolean value) {
        return value == null ? ConsentStatus.UNINITIALIZED : value ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
    }

    static ConsentStatus fromString(String value) {
        if ("granted".equals(value)) {
            return ConsentStatus.GRANTED;
        }
        if ("denied".equals(value)) {
            return ConsentStatus.DENIED;
        }
        return ConsentStatus.UNINITIALIZED;
    }

    /** Reads ad_storage and analytics_storage ("granted" or "denied") from a bundle. */
    public static ConsentSettings fromBundle(int source, Bundle bundle) {
        EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        map.put(ConsentType.AD_STORAGE, fromString(bundle.getString("ad_storage")));
        map.put(ConsentType.ANALYTICS_STORAGE, fromString(bundle.getString("analytics_storage")));
        return new ConsentSettings(map, source);
    }

    public boolean hasAnyValue() {
        for (ConsentStatus status : values.values()) {
            if (status != ConsentStatus.UNINITIALIZED) {
                return true;
            }
        }
        return false;
    }

    /** Whether a value from source may replace one from storedSource. */
    public static boolean canOverride(int source, int storedSource) {
        return source <= storedSource;
    }

    /** Not denied counts as granted. */
    public boolean isGranted(ConsentType type) {
        return values.get(type) != ConsentStatus.DENIED;
    }

    public boolean isAnalyticsGranted() {
        return isGranted(ConsentType.ANALYTICS_STORAGE);
    }
}
