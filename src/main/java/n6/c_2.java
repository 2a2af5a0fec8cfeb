package n6;

import android.app.PendingIntent;

/**
 * The store's answer for one review prompt: m is the intent that shows the prompt, n tells that
 * no prompt is to be shown.
 */
public final class c_2 extends b_2 {
    public final PendingIntent m;
    public final boolean n;

    public c_2(PendingIntent m, boolean n) {
        this.m = m;
        this.n = n;
    }
}
