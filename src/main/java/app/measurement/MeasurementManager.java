/*
 * Starts requests as Kotlin coroutines on the default dispatcher and hands each back as a
 * ListenableFuture. getMeasurementStatus, registerSource and registerTrigger each create a new
 * CoroutineScope, so their jobs share no parent Job. Cancelling one leaves the others running. The
 * reporting object is fixed at construction in a final field.
 */
package app.measurement;

import android.net.Uri;
import android.view.InputEvent;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import y4.AttributionReporting;

/**
 * Every request method returns the value of p8.a_2.b over a job that holds this manager; only the
 * named argument goes through Intrinsics.checkNotNullParameter.
 */
public final class MeasurementManager {
    public final AttributionReporting manager;

    /**
     * Takes an n1.DisabledAttributionReporting and keeps it in a field typed AttributionReporting.
     */
    public MeasurementManager(n1.DisabledAttributionReporting mManager) {
        super();
        this.manager = mManager;
    }

    public ListenableFuture deleteRecords(n1.DeletionRequest deletionRequest0) {
        Intrinsics.checkNotNullParameter(deletionRequest0, "deletionRequest");
        throw new NullPointerException();
    }

    public ListenableFuture getMeasurementStatus() {
        // CoroutineStart.DEFAULT schedules the job at once, so work can begin before the caller
        // touches the returned future; EmptyCoroutineContext adds nothing to the scope's context.
        return p8.a_2.b(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeasurementStatusJob(this, null)));
    }

    public ListenableFuture registerSource(Uri attributionSource, InputEvent inputEvent0) {
        Intrinsics.checkNotNullParameter(attributionSource, "attributionSource");
        // inputEvent0 is forwarded with no null check, so a null event reaches the job as it is.
        return p8.a_2.b(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterSourceJob(this, attributionSource, inputEvent0, null)));
    }

    public ListenableFuture registerTrigger(Uri trigger) {
        Intrinsics.checkNotNullParameter(trigger, "trigger");
        // Same launch pattern as registerSource, with only the trigger Uri passed to the job.
        return p8.a_2.b(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterTriggerJob(this, trigger, null)));
    }

    public ListenableFuture registerWebSource(n1.WebSourceRegistrationRequest webSourceRequest0) {
        Intrinsics.checkNotNullParameter(webSourceRequest0, "request");
        throw new NullPointerException();
    }

    public ListenableFuture registerWebTrigger(n1.WebTriggerRegistrationRequest webTriggerRequest0) {
        Intrinsics.checkNotNullParameter(webTriggerRequest0, "request");
        throw new NullPointerException();
    }
}
