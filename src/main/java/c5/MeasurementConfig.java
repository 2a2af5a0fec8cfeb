package c5;

import java.util.HashMap;
import java.util.Map;

/**
 * Measurement configuration: the settings given for each app id, falling back to each setting's
 * default.
 */
public final class MeasurementConfig {
    public final Map<String, Map<String, Object>> values = new HashMap<>();

    /**
     * Whether the boolean setting flag is on for appId (null for the app itself).
     */
    public final boolean isEnabled(String appId, MeasurementFlag flag) {
        Object value = null;
        Map<String, Object> settings = values.get(appId);
        if (settings != null) {
            value = settings.get(flag.name);
        }
        if (value == null) {
            value = flag.defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString());
    }
}
