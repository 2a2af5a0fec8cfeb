package strictmode;

/**
 * The fragment strict-mode policy in force.
 */
public final class StrictModeSettings {
    public static StrictPolicy currentPolicy = StrictPolicy.LAX;

    private StrictModeSettings() {
    }
}
