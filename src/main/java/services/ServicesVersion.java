package services;

/** The lowest Play services version the app's Play services features work with. */
public final class ServicesVersion {
    public static final int versionCode = 12451000;

    private ServicesVersion() {
    }
}
