package app.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values collected one by one before a result is built from them; kind tells what is being
 * collected. The metrics report uses batches, timeWindow, limits and name; the JSON readers use
 * key, value, version and detail.
 */
public final class BatchState {
    public final int kind;
    public Object batches = new ArrayList<>();
    public Object timeWindow;
    public Object limits;
    public Object name = "";
    public Object key;
    public Object value;
    public Object version;
    public Object detail;

    public BatchState(int kind) {
        this.kind = kind;
    }

    /** A rollout assignment read from JSON: its parameter key, value, template version and ids. */
    public Map<String, Object> buildRollout() {
        return fields("parameterKey", "parameterValue", "templateVersion", "rollout");
    }

    /** A binary image entry read from JSON: its name, size, uuid and base address. */
    public Map<String, Object> buildBinaryImage() {
        return fields("size", "name", "uuid", "baseAddress");
    }

    private Map<String, Object> fields(String keyName, String valueName, String versionName, String detailName) {
        if (key == null || value == null || version == null || detail == null) {
            throw new IllegalStateException("Missing required properties");
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(keyName, key);
        map.put(valueName, value);
        map.put(versionName, version);
        map.put(detailName, detail);
        return Collections.unmodifiableMap(map);
    }
}
