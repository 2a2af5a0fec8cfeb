package app.callback;

import android.util.Log;

import app.support.ApiUrls;
import app.support.AppUtils;

/**
 * The app's configuration as the rest of the code reads it: the selected region (saved under
 * key_selected_region by the welcome screen and the region screen), the service hosts of that
 * region (saved by ApiUrls under key_apihost_ plus the region), and a few small string, number and
 * log helpers.
 */
public final class ConfigStore {

    public static final String KEY_SELECTED_REGION = "key_selected_region";

    private ConfigStore() {
    }

    /*----- Region -----*/

    /**
     * The selected region code: cn, eu, en, in or other. Null until a region has been chosen, so a
     * null result means "ask for a region first".
     */
    public static String getRegion() {
        return AppUtils.getSavedString(KEY_SELECTED_REGION);
    }

    /** The region code; the credit-code row is shown for cn only. */
    public static String getRegionCode() {
        return getRegion();
    }

    /** The region code; the encrypted-device option is offered for cn only. */
    public static String getCountryCode() {
        return getRegion();
    }

    /**
     * The region code as the server's area/language field: "other" is passed on as it is and
     * readers map it to "en".
     */
    public static String getLanguage() {
        return getRegion();
    }

    /**
     * The region whose last username is remembered: the login screen reads the name saved under
     * "login_user_" plus this value.
     */
    public static String getLastUsername() {
        return getRegion();
    }

    /*----- Service hosts -----*/

    /**
     * The URL of a service (selfhost, corehost, dsdhost, aihost ...) for the selected region, from
     * the saved /common/services answer. Null or "" when it is not known.
     */
    public static String getHost(String service) {
        return ApiUrls.getApiHost(service);
    }

    public static String get(String service) {
        return getHost(service);
    }

    public static String getValue(String service) {
        return getHost(service);
    }

    public static String getConfigValue(String service) {
        return getHost(service);
    }

    /*----- Strings -----*/

    public static String joinKey(String prefix, String key) {
        return prefix + key;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendInt(String text, int value) {
        return text + value;
    }

    /*----- Numbers -----*/

    /** (end - start) * fraction + base: with base == start, the value fraction of the way to end. */
    public static float lerp(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    /** One step of a field-by-field hash: (hash + value's hash) * multiplier, null hashing to 0. */
    public static int combineHash(Object value, int hash, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /*----- Logging -----*/

    public static void log(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void logString(String prefix, String value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void logInt(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }
}
