package n1;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import y4.AttributionReporting;

/**
 * Attribution reporting on this device. Ad measurement is not provided here: the API reports
 * itself disabled (status 0) and registrations are accepted and dropped.
 */
public final class DisabledAttributionReporting extends AttributionReporting {
    public static final int MEASUREMENT_API_STATE_DISABLED = 0;

    @Override
    public Object getMeasurementApiStatus(Continuation continuation) {
        return MEASUREMENT_API_STATE_DISABLED;
    }

    @Override
    public Object registerSource(Uri attributionSource, InputEvent inputEvent, Continuation continuation) {
        return Unit.INSTANCE;
    }

    @Override
    public Object registerTrigger(Uri trigger, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
