package n6;

import android.content.Context;

/**
 * Asks the app store for an in-app review. connection is the connection to the store's review
 * service; no app store is present here, so it is always null and every request fails with
 * ReviewException, which the callers already handle. log is where the requests are written.
 */
public final class ReviewManager {
    public static final o6.StoreLog log = new o6.StoreLog("ReviewService");

    public final o6.StoreConnection connection;
    public final String packageName;

    public ReviewManager(Context context) {
        this.packageName = context.getPackageName();
        this.connection = null;
    }
}
