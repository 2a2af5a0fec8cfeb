package app.dispatch;

import android.content.DialogInterface;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.concurrent.atomic.AtomicReference;

import app.availability.AvailabilityChecker;
import app.availability.ConnectionStatus;

/**
 * Resolves API connection failures while its activity is started; started is set between
 * onStart and onStop, and pendingResult holds the failure being resolved.
 */
public class ApiLifecycleCallback extends LifecycleCallback implements DialogInterface.OnCancelListener {
    /** Told of a failure that can't be resolved. */
    public interface ErrorHandler {
        void onConnectionFailed(ConnectionStatus result, int clientId);
    }

    public volatile boolean started;
    public final AtomicReference<ConnectionHolder> pendingResult = new AtomicReference<>();
    public final AvailabilityChecker availability;
    public final ErrorHandler errorHandler;

    public ApiLifecycleCallback(LifecycleHost host, AvailabilityChecker availability, ErrorHandler errorHandler) {
        super(host);
        this.availability = availability;
        this.errorHandler = errorHandler;
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ConnectionHolder holder = pendingResult.getAndSet(null);
        if (holder != null) {
            errorHandler.onConnectionFailed(new ConnectionStatus(13, null), holder.errorCode);
        }
    }
}
