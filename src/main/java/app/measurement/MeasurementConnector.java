package app.measurement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The link to the analytics service. Play services are not present, so no service ever connects:
 * work waits in a queue and calls that need the service are logged as dropped.
 */
public final class MeasurementConnector extends ComponentBase {
    public MeasurementService service;
    public final List<Runnable> pending = new ArrayList<>();

    public MeasurementConnector(Object owner) {
        super(owner);
    }

    /** Called after each call made on the service. */
    public void onServiceCall() {
    }

    public void connect() {
        checkOnWorkerThread();
        if (service == null) {
            getLogger().verbose.log("Measurement service not available");
        }
    }

    public void resetService() {
        service = null;
        pending.clear();
    }

    public void fetchAppInstanceId(AtomicReference<String> result) {
        synchronized (result) {
            result.set(getState().appInstanceSlot.getValue());
            result.notifyAll();
        }
    }

    public ServiceRecord createServiceRecord(boolean forUpload) {
        return new ServiceRecord(getAppConfig().getGmpAppId());
    }

    /** Runs the task now when connected, else keeps it until a connection comes. */
    public void runWithService(Runnable task) {
        if (service != null) {
            task.run();
        } else {
            pending.add(task);
            connect();
        }
    }

    public boolean canSendConsent() {
        return service != null;
    }

    public void restartService(boolean force) {
        resetService();
        connect();
    }
}
