package app.measurement;

import android.os.RemoteException;

/**
 * The analytics service the connector talks to.
 */
public interface MeasurementService {
    void sendCurrentScreen(long screenId, String screenName, String screenClass, String packageName) throws RemoteException;
}
