package util;

/**
 * Version tags of the profile file format, chosen by API level: the older tag for API 29 and 30,
 * the newer one for API 31 to 33.
 */
public final class ResourceKeys {
    public static final byte[] keyLegacy = {'0', '1', '0', 0};
    public static final byte[] keyModern = {'0', '1', '5', 0};

    private ResourceKeys() {
    }
}
