package i4;

/**
 * Told how connecting a client of a Google Play service ended: p(result, failure).
 */
public interface u_2 {
    void p(g4.ConnectionResult result, Exception failure);
}
