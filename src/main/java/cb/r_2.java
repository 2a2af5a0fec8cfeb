package cb;

import java.util.LinkedHashMap;
import java.util.Map;

public final class r_2 {
    private r_2() {
    }

    /** A new mutable map holding the same entries in the same order. */
    public static Map v(Map map) {
        return new LinkedHashMap(map);
    }
}
