package n6;

import android.content.Context;

/**
 * Asks the app store for an in-app review. a is the connection to the store's review service; no
 * app store is present here, so it is always null and every request fails with a_2, which the
 * callers already handle. b is this app's package name, c the log the requests are written to.
 */
public final class f_2 {
    public static final o6.f_2 c = new o6.f_2("ReviewService");

    public final o6.j_2 a;
    public final String b;

    public f_2(Context context) {
        this.b = context.getPackageName();
        this.a = null;
    }
}
