package app.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * What the service knows of one app: its id and the tasks registered for it.
 */
public final class ServiceRecord {
    public final String appId;
    public final List<ServiceTask> entries = new ArrayList<>();

    public ServiceRecord(String appId) {
        this.appId = appId;
    }
}
