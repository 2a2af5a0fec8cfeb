package g4;

/**
 * The Google Play services version this app was built against: GOOGLE_PLAY_SERVICES_VERSION_CODE
 * is the lowest services version the availability check accepts.
 */
public final class PlayServicesVersion {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    private PlayServicesVersion() {
    }
}
