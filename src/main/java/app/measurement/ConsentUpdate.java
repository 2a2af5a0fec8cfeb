/*
 * Holds the ad-user-data consent with its source, the DMA region flag and a display string, and
 * builds one text form of them when it is made. That text is what DeepLinkState.getDmaConsent
 * splits back apart, so the field order and separator here must match the parsing there. Instances
 * can come from a bundle, a single Boolean or a full map.
 */
package app.measurement;

import android.os.Bundle;

import java.util.EnumMap;

/**
 * DMA consent (ad user data) with its source, as stored in the preferences (serialized).
 */
public final class ConsentUpdate {
    public final EnumMap<ConsentType, ConsentStatus> values;
    public final int source;
    public final Boolean isDmaRegion;
    public final String cpsDisplayStr;
    public final String serialized;

    public ConsentUpdate(EnumMap<ConsentType, ConsentStatus> values, int source, Boolean isDmaRegion, String cpsDisplayStr) {
        // A null map becomes an empty one, so later lookups never hit null.
        this.values = values != null ? values : new EnumMap<>(ConsentType.class);
        this.source = source;
        this.isDmaRegion = isDmaRegion;
        this.cpsDisplayStr = cpsDisplayStr;
        // Null fields and a missing status print as the text "null"; source 30, GRANTED, region
        // true and no display string give "30;GRANTED;true;null".
        this.serialized = source + ";" + this.values.get(ConsentType.AD_USER_DATA) + ";" + isDmaRegion + ";" + cpsDisplayStr;
    }

    public ConsentUpdate(Boolean adUserData, int source, Boolean isDmaRegion, String cpsDisplayStr) {
        // A null Boolean becomes UNINITIALIZED, true GRANTED and false DENIED.
        this(single(ConsentSettings.toStatus(adUserData)), source, isDmaRegion, cpsDisplayStr);
    }

    private static EnumMap<ConsentType, ConsentStatus> single(ConsentStatus status) {
        EnumMap<ConsentType, ConsentStatus> map = new EnumMap<>(ConsentType.class);
        map.put(ConsentType.AD_USER_DATA, status);
        return map;
    }

    /** Reads ad_user_data ("granted" or "denied") from a bundle. */
    public static ConsentUpdate fromBundle(int source, Bundle bundle) {
        // A bundle without ad_user_data gives UNINITIALIZED; region and display string are always
        // null from this path.
        return new ConsentUpdate(single(ConsentSettings.fromString(bundle.getString("ad_user_data"))), source, null, null);
    }

    public boolean hasValue() {
        ConsentStatus status = values.get(ConsentType.AD_USER_DATA);
        // POLICY counts as a value; only a missing entry or UNINITIALIZED does not.
        return status != null && status != ConsentStatus.UNINITIALIZED;
    }

    /** allow_personalized_ads as a Boolean, or null when absent. */
    public static Boolean readAllowPersonalizedAds(Bundle bundle) {
        Object value = bundle.get("allow_personalized_ads");
        if (value == null) {
            return null;
        }
        // Any value type is turned into text first, so only "true" in any case gives true: Boolean
        // true gives true, while "yes" or the number 1 give false.
        return Boolean.valueOf(String.valueOf(value));
    }

    @Override
    public String toString() {
        return serialized;
    }
}
