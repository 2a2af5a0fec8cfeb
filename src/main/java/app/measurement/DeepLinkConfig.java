/*
 * Answers analytics settings from two places: feature switches, which getFlag answers with each
 * flag's built-in default, and the app's manifest meta-data. Each meta-data read asks the package
 * manager again, with nothing cached. An absent key comes back as null or UNINITIALIZED so callers
 * can tell it from an explicit false or denied.
 */
package app.measurement;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Analytics settings: the feature switches (at their defaults, none are fetched) and the
 * manifest meta-data values.
 */
public final class DeepLinkConfig extends ComponentBase {
    public MeasurementWrapper wrapper;
    public String debugPackage;

    public DeepLinkConfig(Object owner) {
        super(owner);
    }

    public boolean getFlag(String appId, FeatureFlag flag) {
        // The app id is not consulted; every caller gets the same default.
        return flag.defaultValue;
    }

    private Bundle metaData() {
        try {
            Context context = getContext();
            // Without GET_META_DATA the metaData bundle is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is treated the same as having no meta-data.
            return null;
        }
    }

    /** A manifest meta-data boolean, or null when absent. */
    public Boolean getBoolean(String key) {
        Bundle metaData = metaData();
        if (metaData == null || !metaData.containsKey(key)) {
            return null;
        }
        // Bundle.getBoolean returns false when the stored value is not a boolean, so a string
        // "true" here reads as false.
        return metaData.getBoolean(key);
    }

    /** A manifest meta-data value as a consent status: "granted", "denied", true or false. */
    public ConsentStatus getConsentStatus(String key) {
        Bundle metaData = metaData();
        if (metaData == null || !metaData.containsKey(key)) {
            return ConsentStatus.UNINITIALIZED;
        }
        Object value = metaData.get(key);
        // Manifest booleans arrive as Boolean; any string other than "granted" or "denied" gives
        // UNINITIALIZED.
        if (value instanceof Boolean) {
            return ((Boolean) value) ? ConsentStatus.GRANTED : ConsentStatus.DENIED;
        }
        return ConsentSettings.fromString(String.valueOf(value));
    }

    public boolean hasCollectionDefault() {
        // Only presence counts; a stored false still means a default exists.
        return getBoolean("firebase_analytics_collection_enabled") != null;
    }

    public boolean isExemptFromChecks() {
        Boolean exempt = getBoolean("firebase_analytics_collection_deactivated");
        // Absent or false both give false.
        return exempt != null && exempt;
    }
}
