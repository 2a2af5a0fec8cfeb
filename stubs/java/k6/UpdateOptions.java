// Stand-in for the app store's in-app update options (Play Core): the update type only.
package k6;

/**
 * How an in-app update is to run: appUpdateType 1 is an immediate (blocking) update, 0 a flexible
 * one. Made through newBuilder().
 */
public final class UpdateOptions {
    public final int appUpdateType;

    public UpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public int appUpdateType = 1;

        public Builder setAppUpdateType(int appUpdateType) {
            this.appUpdateType = appUpdateType;
            return this;
        }

        public UpdateOptions build() {
            return new UpdateOptions(appUpdateType);
        }
    }
}
