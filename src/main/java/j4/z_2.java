package j4;

import android.os.IBinder;

/**
 * The account a sign-in resolved: o the outcome, n the binder of its account accessor (or null).
 */
public final class z_2 {
    public final g4.ConnectionResult o;
    public final IBinder n;

    public z_2(g4.ConnectionResult o, IBinder n) {
        this.o = o;
        this.n = n;
    }
}
