package display;

/**
 * Placement of views under a display notch: the extra top offset used when the status bar height
 * can't be read.
 */
public final class NotchHelper {
    public static int defaultOffset = 0;

    private NotchHelper() {
    }
}
