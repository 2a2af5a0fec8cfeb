package w6;

import android.os.Bundle;

/**
 * Told about each measurement event that is logged.
 */
public interface MeasurementEventListener {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
