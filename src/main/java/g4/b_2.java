package g4;

/**
 * The outcome of connecting to a Google Play service: n is the result code, 0 for success (4 sign
 * in required, 10 developer error ...).
 */
public final class b_2 {
    public final int n;

    public b_2(int n) {
        this.n = n;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + n + "}";
    }
}
