package app.measurement;

import android.content.Context;

/**
 * The app's analytics ids: the GMP app id and AdMob app id read from the app's string resources,
 * the package, and the last stored app instance id.
 */
public final class AppConfig extends ComponentBase {
    public final long initTime;
    public String gmpAppId;
    public String adMobAppId;
    public String storedId;

    public AppConfig(DeepLinkProcessor owner, long initTime) {
        super(owner);
        this.initTime = initTime;
    }

    @Override
    public void initialize() {
    }

    /** Reads the ids from the string resources google_app_id and admob_app_id, when present. */
    public void initAppId() {
        Context context = getContext();
        gmpAppId = readString(context, "google_app_id");
        adMobAppId = readString(context, "admob_app_id");
    }

    private static String readString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public String getAppPackage() {
        return getContext().getPackageName();
    }

    public String getGmpAppId() {
        return gmpAppId;
    }

    /** Forgets the stored data tied to the previous app instance id. */
    public void clearStoredData() {
        getState().getPreferences().edit().remove("app_instance_id").apply();
    }
}
