package j0;

/**
 * An accessibility action by its id (e.g. android.R.id.accessibilityActionPageLeft).
 */
public final class g_2 {
    public final int id;

    public g_2(int id) {
        this.id = id;
    }
}
