package app.measurement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The upload service: its parts, the tasks waiting for it to be ready, and the records it keeps
 * per app id. Uploads stay on the device; no server is contacted.
 */
public final class NetworkCallback extends ComponentBase {
    public ArrayList<Runnable> pendingTasks;
    public UploadHandler uploadHandler;
    public BatchUploader batchUploader;
    public EventUploader eventUploader;
    public AppInfoCollector appInfoCollector;
    public FaceFileCallback faceFileCallback;
    public ClientStats clientStats;
    public UiUpdateTask uiUpdateTask;
    public MeasurementWrapper wrapper;
    public int registeredCount;
    public int expectedCount;
    public boolean ready;
    public boolean started;
    public final Map<String, ServiceRecord> records = new HashMap<>();
    public final UploadCoordinator coordinator = new UploadCoordinator();

    public NetworkCallback(Object owner) {
        super(owner);
    }

    public void checkStarted() {
        if (!started) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }

    public UploadCoordinator getScheduler() {
        return coordinator;
    }

    /** Runs the waiting tasks in order once the service is ready. */
    public void processPending() {
        if (!ready || pendingTasks == null) {
            return;
        }
        ArrayList<Runnable> tasks = pendingTasks;
        pendingTasks = null;
        for (Runnable task : tasks) {
            task.run();
        }
    }

    public static void ensureInitialized(ComponentBase component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
        component.checkInitialized();
    }

    public void startUploads() {
        started = true;
        processPending();
    }

    public ServiceRecord findRecord(String appId) {
        return records.get(appId);
    }

    public void addEntry(ServiceTask task, ServiceRecord record) {
        record.entries.add(task);
    }

    public void removeEntry(ServiceTask task, ServiceRecord record) {
        record.entries.remove(task);
    }
}
