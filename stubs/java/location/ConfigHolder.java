// Stand-in for the Google location services API handle (LocationServices.API): only its name.
package location;

/**
 * The location service an app asks for its place. api names it.
 */
public final class ConfigHolder {
    public static final String api = "LocationServices.API";

    private ConfigHolder() {
    }
}
