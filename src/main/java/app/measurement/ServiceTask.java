package app.measurement;

/**
 * A task for one app id; its payload slot is empty when the task is to be removed.
 */
public final class ServiceTask {
    public final String appId;
    public final AppInfoSlot payload = new AppInfoSlot();

    public ServiceTask(String appId) {
        this.appId = appId;
    }
}
