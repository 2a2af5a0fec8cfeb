package n6;

import android.content.Context;

/**
 * Asks the app store for an in-app review. connection is the connection to the store's review
 * service; no app store is present here, so it is always null and every request fails with
 * ReviewException, which the callers already handle. log is where the requests are written.
 */
public final class ReviewManager {
    public static final o6.f_2 log = new o6.f_2("ReviewService");

    public final o6.j_2 connection;
    public final String packageName;

    public ReviewManager(Context context) {
        this.packageName = context.getPackageName();
        this.connection = null;
    }
}
