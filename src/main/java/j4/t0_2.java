package j4;

import android.os.IBinder;

/**
 * An account accessor that lives in another process, reached through its binder.
 */
public final class t0_2 implements k_2 {
    public final IBinder binder;

    public t0_2(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
