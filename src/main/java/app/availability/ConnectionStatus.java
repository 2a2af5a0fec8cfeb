package app.availability;

import android.app.PendingIntent;

/**
 * The result of a connection attempt: 0 for success, else an error code and perhaps the
 * PendingIntent that resolves it.
 */
public final class ConnectionStatus {
    public final int errorCode;
    public final PendingIntent pendingIntent;

    public ConnectionStatus(int errorCode, PendingIntent pendingIntent) {
        this.errorCode = errorCode;
        this.pendingIntent = pendingIntent;
    }
}
