package g4;

/**
 * The Google Play services version this app was built against: a_3 is the lowest services
 * version the availability check accepts.
 */
public final class f_2 {
    public static final int a_3 = 12451000;

    private f_2() {
    }
}
