package h;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values a transition captured, by view, at one moment (start or end of a scene change).
 */
public final class BatchState {
    public final Map<View, Object> viewValues = new LinkedHashMap<>();
}
