package app.dispatch;

import app.availability.ConnectionStatus;

/**
 * A failed connection and the id of the client it belongs to.
 */
public final class ConnectionHolder {
    public final ConnectionStatus result;
    public final int errorCode;

    public ConnectionHolder(ConnectionStatus result, int errorCode) {
        this.result = result;
        this.errorCode = errorCode;
    }
}
