package g4;

/**
 * The outcome of connecting to a Google Play service: statusCode is the result code, 0 for success
 * (4 sign in required, 10 developer error ...).
 */
public final class ConnectionResult {
    public final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
