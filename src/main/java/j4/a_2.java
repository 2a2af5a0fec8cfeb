package j4;

/**
 * The account accessor side of the binder interface: b is the first call's transaction code.
 */
public final class a_2 {
    public static final int b = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;

    private a_2() {
    }
}
