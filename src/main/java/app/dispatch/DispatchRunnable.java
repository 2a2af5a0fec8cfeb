/*
 * Bundles many small, unrelated jobs into one Runnable. An int kind picks the job, and two untyped
 * slots, primary and secondary, carry its inputs, which run() casts to the types that kind
 * expects. The jobs include resolving a failed Google Play services connection, wiring task
 * continuations and listener callbacks, starting the measurement component with its consent
 * defaults, consent and service messages, upload component setup, reference cleanup, and dialog
 * exit animations. Larger jobs live in private helpers that read the same two slots, while run()
 * tests kind in a fixed ladder where any unmatched kind ends in disableAndShowDialog. Every branch
 * casts without checking, so a caller must pair each kind with objects of the matching types or
 * get a ClassCastException when the runnable runs.
 */
package app.dispatch;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import app.measurement.AppConfig;
import app.measurement.AppInfoCollector;
import app.measurement.AppInfoSlot;
import app.measurement.AppStartRequest;
import app.measurement.BaseConsentStore;
import app.measurement.BatchUploader;
import app.measurement.BatchedRunnable;
import app.measurement.ClientStats;
import app.measurement.ConsentChangeListener;
import app.measurement.ConsentSettings;
import app.measurement.ConsentStatus;
import app.measurement.ConsentStore;
import app.measurement.ConsentType;
import app.measurement.ConsentUpdate;
import app.measurement.ConsentWorker;
import app.measurement.DeepLinkConfig;
import app.measurement.DeepLinkFlags;
import app.measurement.DeepLinkLogger;
import app.measurement.DeepLinkProcessor;
import app.measurement.DeepLinkState;
import app.measurement.DeepLinkValidator;
import app.measurement.EventUploader;
import app.measurement.FaceFileCallback;
import app.measurement.FeatureFlag;
import app.measurement.FirebaseInstanceIdValue;
import app.measurement.FirstOpenTimestamp;
import app.measurement.LocalStore;
import app.measurement.MeasurementConnector;
import app.measurement.MeasurementService;
import app.measurement.MeasurementWrapper;
import app.measurement.NetworkCallback;
import app.measurement.RecordFilter;
import app.measurement.ScreenRecord;
import app.measurement.ServiceConnectionHandler;
import app.measurement.ServiceRecord;
import app.measurement.ServiceTask;
import app.measurement.ServiceWorker;
import app.measurement.SessionManager;
import app.measurement.SortCallback;
import app.measurement.UiUpdateTask;
import app.measurement.UploadCoordinator;
import app.measurement.UploadHandler;
import app.measurement.UploadScheduler;

import app.tasks.CompletionSource;
import app.tasks.CompletionTask;
import app.tasks.ContinuationRunner;
import app.tasks.ImageTask;
import app.tasks.TaskCompleteListener;
import app.tasks.TaskContinuation;
import app.tasks.TaskFailureListener;
import app.tasks.TaskListener;
import app.tasks.TaskResult;
import app.tasks.TaskRunException;
import app.tasks.TaskSuccessListener;
import tasks.ThreadExecutors;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.measurement.AnalyticsStartExtras;
import com.google.android.gms.internal.measurement.TcfPreferenceListener;
import com.google.android.gms.internal.measurement.ga_2;
import com.google.android.gms.internal.measurement.ja_2;
import com.google.android.gms.internal.measurement.ConsentFlagGroup;
import com.google.android.gms.internal.measurement.InstallAndUploadCallback;
import com.google.android.gms.internal.measurement.TriggerFlagGroup;
import com.google.android.gms.internal.measurement.ResultBundleCallback;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.kongzue.dialogx.util.views.MaxRelativeLayout;

import app.availability.AvailabilityChecker;
import app.availability.ConnectionStatus;
import app.availability.PlayServicesUtil;
import app.availability.text.ErrorStrings;
import app.cache.ResourceCache;
import app.cache.SimpleCache;
import app.cache.TriggerState;
import app.callback.DirectExecutor;
import app.callback.ToStringNode;
import app.callback.TriggerListener;
import app.cleanup.CleanupReference;
import app.compat.DeviceCompat;
import app.dialog.DialogAction;
import app.dialog.DialogState;
import app.dialog.ErrorDialog;
import app.dialog.ScreenEvent;
import app.dialog.util.ActionItem;
import app.events.ReplyClickListener;
import app.format.StringFormat;
import app.helpers.ToStringHelper;
import app.holders.ResultHolder;
import app.logging.LogWriter;
import app.mlkit.OperationException;
import app.receivers.LegacyReceiverRegistrar;
import app.receivers.ReceiverRegistrar;
import compat.ResourceHolder;
import app.results.ResultDispatcher;
import app.runnables.ActionRunnable;
import app.session.AnalyticsSource;
import app.support.Analytics;
import app.support.AnimationUpdater;
import app.threads.SyncLock;
import app.widget.menu.BaseMenuWrapper;
import app.work.ServiceRunnable;
import app.wrappers.PackageChecker;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.util.Checks;
import app.util.FutureUtils;
import app.util.Logger;

/**
 * All three fields are final, so a posted instance always performs the job chosen at construction,
 * and reposting the same instance, as kind 1 does, repeats exactly that job.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the job in run() and also changes toString() for kind 21. Values 0 to 26 and 28 each
     * have their own branch; every other value, including 27, 29 and negatives, runs
     * disableAndShowDialog.
     */
    public final int kind;
    /**
     * primary and secondary have no fixed meaning, since each kind casts them differently. For
     * example, kind 10 reads a ScreenRecord from primary and a MeasurementConnector from
     * secondary, while kind 23 reads a ReferenceQueue and a Set. Nulls are checked explicitly in
     * kind 9, kind 10 and disableAndShowDialog.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * Fixes kind 12, which queues the runnable on the network callback's pending list and then
     * processes that list.
     */
    public DispatchRunnable(NetworkCallback networkCallback, Runnable runnable) {
        this.kind = 12;
        this.primary = networkCallback;
        this.secondary = runnable;
    }

    /**
     * Unlike the other constructors, this one stores its first argument in secondary and its last
     * in primary. Mixing up the two three-argument forms swaps the slots and makes the branch's
     * casts fail.
     */
    public DispatchRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }

    /**
     * Stores the arguments in reading order, primary then secondary, with the kind last.
     */
    public DispatchRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Kind 19: secondary is a CompletionTask whose delegate is the continuation, and primary is
     * the finished antecedent whose result the continuation receives. A CancellationException
     * cancels rather than fails the CompletionTask. Every failure path settles it and returns, so
     * the chaining at the end only runs with a non-null task.
     */
    private final void runTaskContinuation() {
        Object obj = this.secondary;
        ImageTask imageTaskThen;
        try {
            imageTaskThen = ((TaskContinuation) ((CompletionTask) obj).delegate).then(((TaskResult) this.primary).getResult());
        } catch (TaskRunException e) {
            // A TaskRunException that wraps an Exception is unwrapped so listeners see the real
            // cause; if the cause is another Throwable or null, the wrapper itself is reported.
            if (e.getCause() instanceof Exception) {
                ((CompletionTask) obj).fail((Exception) e.getCause());
                return;
            } else {
                ((CompletionTask) obj).fail(e);
                return;
            }
        } catch (CancellationException unused) {
            ((CompletionTask) obj).cancel();
            return;
        } catch (Exception e2) {
            ((CompletionTask) obj).fail(e2);
            return;
        }
        // A continuation must return a task; null becomes a failure carrying a
        // NullPointerException instead of being chained.
        if (imageTaskThen == null) {
            ((CompletionTask) obj).fail(new NullPointerException("Continuation returned null"));
            return;
        }
        // The returned task's outcome settles the CompletionTask, which is registered three ways:
        // as success listener, as failure listener, and wrapped in a new CompletionTask added
        // straight to the listeners list. All three use the same direct executor, and
        // flushListeners is called only after the add.
        DirectExecutor directExecutor = ThreadExecutors.direct;
        imageTaskThen.addOnSuccessListener(directExecutor, (CompletionTask) obj);
        imageTaskThen.addOnFailureListener(directExecutor, (CompletionTask) obj);
        CompletionTask completionTask = new CompletionTask((Executor) directExecutor, (TaskListener) obj);
        imageTaskThen.listeners.add(completionTask);
        imageTaskThen.flushListeners();
    }

    /**
     * Kind 20: runs the Callable in secondary and stores its value or failure in the ImageTask in
     * primary. Exceptions are stored as they are, while any other Throwable, such as an Error, is
     * wrapped in a RuntimeException, so the task ends with a result or an Exception rather than
     * the Throwable escaping this method.
     */
    private final void runCallableIntoTask() {
        Object obj = this.primary;
        try {
            ((ImageTask) obj).setResult(((Callable) this.secondary).call());
        } catch (Exception e) {
            ((ImageTask) obj).setException(e);
        } catch (Throwable th) {
            ((ImageTask) obj).setException(new RuntimeException(th));
        }
    }

    /**
     * Kind 21: the Future in primary is read through FutureUtils.getDone and its outcome goes to
     * the ReplyClickListener in secondary. onSuccess is called after the try block, so an
     * exception thrown by onSuccess itself propagates instead of reaching onFailure.
     */
    private void readFutureResult() {
        Object obj = this.secondary;
        Object obj2;
        try {
            // An ExecutionException is unwrapped so onFailure receives its cause; a
            // RuntimeException or Error from getDone is passed on unchanged.
            obj2 = FutureUtils.getDone((Future) this.primary);
        } catch (ExecutionException e) {
            ((ReplyClickListener) obj).onFailure(e.getCause());
            return;
        } catch (RuntimeException | Error e2) {
            ((ReplyClickListener) obj).onFailure(e2);
            return;
        }
        ((ReplyClickListener) obj).onSuccess(obj2);
    }

    /**
     * Kind 23: a cleanup loop over the ReferenceQueue in primary that lasts until the Set in
     * secondary is empty.
     */
    private final void drainReferenceQueue() {
        ReferenceQueue referenceQueue = (ReferenceQueue) this.primary;
        // Keep running cleanups until every tracked reference has been collected.
        while (!((Set) this.secondary).isEmpty()) {
            try {
                // remove() blocks until a reference is enqueued, so the running thread waits here
                // between cleanups; an interrupt while waiting is ignored and the loop re-checks
                // the set, so only an empty set ends it.
                CleanupReference cleanupReference = (CleanupReference) referenceQueue.remove();
                // Removing the reference from its own tracking set decides ownership: only when
                // remove returns true is it cleared and its cleanup run, so a reference already
                // removed elsewhere is skipped and no cleanup runs twice through this loop.
                if (!cleanupReference.references.remove(cleanupReference)) {
                    continue;
                }
                // The reference is cleared before its cleanup Runnable runs on this thread; an
                // exception from the cleanup ends the loop, since only InterruptedException is
                // caught.
                cleanupReference.clear();
                cleanupReference.cleanup.run();
            } catch (InterruptedException unused) {
            }
        }
    }

    /**
     * Kind 24: primary is the Callable and secondary the CompletionSource that receives its value.
     * An OperationException passes through unchanged, any other Exception is wrapped in a new
     * OperationException with the fixed message, code 13 and the original as cause, and Throwables
     * that are not Exceptions are not caught and leave the source unset.
     */
    private final void runMlKitCallable() {
        Callable callable = (Callable) this.primary;
        CompletionSource completionSource = (CompletionSource) this.secondary;
        Object objCall;
        try {
            objCall = callable.call();
        } catch (OperationException e) {
            completionSource.setException(e);
            return;
        } catch (Exception e2) {
            completionSource.setException(new OperationException("Internal error has occurred when executing ML Kit tasks", 13, e2));
            return;
        }
        completionSource.setResult(objCall);
    }

    /**
     * Kind 25: releases one hold on the BaseMenuWrapper in primary, then completes the
     * CompletionSource in secondary with null. The wrapper's itemMap field is used as an
     * AtomicInteger counter and its subProviderMap field as an AtomicBoolean flag.
     */
    private final void releaseAndComplete() {
        BaseMenuWrapper baseMenuWrapper = (BaseMenuWrapper) this.primary;
        CompletionSource completionSource = (CompletionSource) this.secondary;
        int remaining = ((AtomicInteger) baseMenuWrapper.itemMap).decrementAndGet();
        // The counter must not go below zero, so one release too many fails checkState. Example:
        // with a count of 2 the first call leaves 1 and does nothing more, and the second reaches
        // 0, calls start() and sets the flag to false.
        Checks.checkState(remaining >= 0);
        if (remaining == 0) {
            baseMenuWrapper.start();
            ((AtomicBoolean) baseMenuWrapper.subProviderMap).set(false);
        }
        // Both static caches are cleared on every release, not only when the count reaches zero,
        // and the source completes only after the clears.
        ResourceCache.entries.clear();
        SimpleCache.entries.clear();
        completionSource.setResult(null);
    }

    /**
     * Kind 26: runs the Runnable in secondary while the AppInfoSlot's runningThread records the
     * current thread. getAndSet must find null, so a concurrent or nested second run trips
     * checkState.
     */
    private final void runGuarded() {
        AppInfoSlot appInfoSlot = (AppInfoSlot) this.primary;
        // Only one thread may run the guarded task at a time.
        Checks.checkState((Thread) ((AtomicReference) appInfoSlot.runningThread).getAndSet(Thread.currentThread()) == null);
        Runnable runnable = (Runnable) this.secondary;
        try {
            runnable.run();
        } catch (Throwable th) {
            // On failure the slot is still reset and afterRun still called; an exception from that
            // cleanup is attached to the original as suppressed, and the original Throwable is
            // rethrown.
            try {
                ((AtomicReference) appInfoSlot.runningThread).set(null);
                appInfoSlot.afterRun();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        ((AtomicReference) appInfoSlot.runningThread).set(null);
        // On both paths the slot is cleared before afterRun, so afterRun runs with no thread
        // recorded.
        appInfoSlot.afterRun();
    }

    /**
     * Kind 28: slides the View in primary away for the ErrorDialog in secondary by animating its y
     * from the current position to a target chosen by the dialog's exit direction. Nothing happens
     * while the dialog has no dialogView.
     */
    private void animateViewOffscreen() {
        ErrorDialog errorDialog = (ErrorDialog) this.secondary;
        if (errorDialog.dialogView == null) {
            return;
        }
        // ErrorDialog's styles carry no exit direction, so the dialog's own is used. A direction of
        // 0 means unset and falls back to 2.
        if (errorDialog.exitDirection == 0) {
            errorDialog.exitDirection = 2;
        }
        // StringFormat.ordinal maps the direction to a case number. Case 1 targets 1.3 view
        // heights below the current y, case 3 the view's bottom edge less its top padding, cases
        // 0, 2 and 4 1.3 heights above, and any other case y 0. Example: a view at y 100 with
        // height 200 and top padding 20 goes to 360 for case 1, 280 for case 3 and -160 for cases
        // 0, 2 and 4.
        int iC = StringFormat.ordinal(errorDialog.exitDirection);
        Object obj = this.primary;
        float y;
        if (iC != 0) {
            if (iC == 1) {
                View view = (View) obj;
                y = view.getY() + (view.getHeight() * 1.3f);
            } else if (iC != 2) {
                if (iC == 3) {
                    View view2 = (View) obj;
                    y = (view2.getY() + view2.getHeight()) - view2.getPaddingTop();
                } else if (iC != 4) {
                    y = 0.0f;
                } else {
                    View view4 = (View) obj;
                    y = view4.getY() - (view4.getHeight() * 1.3f);
                }
            } else {
                View view4 = (View) obj;
                y = view4.getY() - (view4.getHeight() * 1.3f);
            }
        } else {
            View view4 = (View) obj;
            y = view4.getY() - (view4.getHeight() * 1.3f);
        }
        View view3 = (View) obj;
        // The running animator, if any, is kept in the view's tag. It is ended first so it does
        // not run alongside the new one, whose start value is read from the view afterwards, and
        // the new animator then takes its place in the tag.
        if (view3.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) view3.getTag()).end();
        }
        ActionItem.log("#Animation from:" + view3.getY() + " to:" + y);
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(view3.getY(), y);
        view3.setTag(valueAnimatorOfFloat);
        valueAnimatorOfFloat.addUpdateListener(new AnimationUpdater(5, this));
        // An exitDuration of -1 is replaced by 300 ms, and the decelerate factor of 2 makes the
        // motion slow down strongly toward the target.
        long j = errorDialog.exitDuration;
        if (j == -1) {
            j = 300;
        }
        valueAnimatorOfFloat.setDuration(j).setInterpolator(new DecelerateInterpolator(2.0f));
        valueAnimatorOfFloat.start();
    }

    /**
     * Reached for every kind without a branch of its own, such as 27. primary is an optional View,
     * disabled when present, and secondary is the DialogState whose screen event gets its close
     * action applied.
     */
    private void disableAndShowDialog() {
        View view = (View) this.primary;
        if (view != null) {
            view.setEnabled(false);
        }
        DialogState dialogState = (DialogState) this.secondary;
        ScreenEvent screenEvent = dialogState.event;
        // The close action is created once per ScreenEvent and reused, so repeated calls apply the
        // same DialogAction instance.
        if (screenEvent.closeAction == null) {
            screenEvent.closeAction = new DialogAction(4, dialogState);
        }
        DialogAction dialogAction = screenEvent.closeAction;
        MaxRelativeLayout maxRelativeLayout = dialogState.boxRoot;
        dialogAction.apply(screenEvent);
        // The follow-up ActionRunnable, which wraps this runnable, is scheduled after the dialog's
        // exit duration, so it runs once that time has passed.
        ActionItem.runLater(new ActionRunnable(7, this), dialogState.getExitDuration(null));
    }

    /**
     * Only kind 21 gets a custom string: the class's simple name with the listener from secondary
     * appended as a single node on the helper's linked list. Every other kind uses
     * Object.toString.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 21:
                ToStringHelper toStringHelper = new ToStringHelper(DispatchRunnable.class.getSimpleName());
                ReplyClickListener listener = (ReplyClickListener) this.secondary;
                ToStringNode toStringNode = new ToStringNode();
                toStringHelper.tail.next = toStringNode;
                toStringHelper.tail = toStringNode;
                toStringNode.value = listener;
                return toStringHelper.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Dispatches on kind through an if-else ladder in which each branch casts primary and
     * secondary to its own types. Kinds 0, 2 and 13 are long inline sequences whose step order
     * matters, while the later kinds delegate to the private helpers above.
     */
    @Override // java.lang.Runnable
    public final void run() {
        boolean z;
        int i = this.kind;
        // Kind 0: secondary is the ApiLifecycleCallback and primary the ConnectionHolder with the
        // failed connection result. Nothing happens unless the callback is started.
        if (i == 0) {
            if (((ApiLifecycleCallback) this.secondary).started) {
                ConnectionHolder connectionHolder = (ConnectionHolder) this.primary;
                ConnectionStatus connectionResult = connectionHolder.result;
                // z is true only for a non-zero error code that comes with a PendingIntent, the
                // one case resolved by launching an activity; every other case goes through the
                // availability checker below.
                if (connectionResult.errorCode != 0) {
                    PendingIntent pendingIntent = connectionResult.pendingIntent;
                    z = pendingIntent != null;
                } else {
                    z = false;
                }
                ApiLifecycleCallback apiLifecycleCallback = (ApiLifecycleCallback) this.secondary;
                if (!z) {
                    // First fallback: if the checker has an error resolution for the code, its
                    // error dialog is shown with this callback and nothing else runs.
                    if (apiLifecycleCallback.availability.getErrorResolution(connectionHolder.result.errorCode, apiLifecycleCallback.a(), null) != null) {
                        apiLifecycleCallback.availability.showErrorDialog(apiLifecycleCallback.a(), apiLifecycleCallback.m, ((ConnectionHolder) this.primary).result.errorCode, (ApiLifecycleCallback) this.secondary);
                        return;
                    }
                    // Code 18 gets an indeterminate progress dialog shown under the
                    // GooglePlayServicesUpdatingDialog tag, plus a package-added receiver wrapped
                    // around an InstallAndUploadCallback that holds the dialog.
                    if (((ConnectionHolder) this.primary).result.errorCode == 18) {
                        AvailabilityChecker availabilityChecker = apiLifecycleCallback.availability;
                        Activity activity = apiLifecycleCallback.a();
                        availabilityChecker.getClass();
                        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
                        progressBar.setIndeterminate(true);
                        progressBar.setVisibility(0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(progressBar);
                        builder.setMessage(ErrorStrings.getMessage(activity, 18));
                        builder.setPositiveButton("", null);
                        AlertDialog alertDialogCreate = builder.create();
                        AvailabilityChecker.showDialog(activity, alertDialogCreate, "GooglePlayServicesUpdatingDialog", apiLifecycleCallback);
                        Context applicationContext = ((ApiLifecycleCallback) this.secondary).a().getApplicationContext();
                        InstallAndUploadCallback dismissListener = new InstallAndUploadCallback(this, alertDialogCreate);
                        AvailabilityChecker availabilityChecker2 = ((ApiLifecycleCallback) this.secondary).availability;
                        availabilityChecker2.getClass();
                        // Only package-added broadcasts whose data uses the package scheme match,
                        // because a filter with a data scheme rejects intents without matching
                        // data.
                        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                        intentFilter.addDataScheme("package");
                        SelectableRowHolder selectableRowHolder = new SelectableRowHolder(dismissListener);
                        int buildVersion = DeviceCompat.version;
                        int sdkInt = Build.VERSION.SDK_INT;
                        // From API 33 the overload with a flags argument is used; inside this
                        // branch the conditional expression always evaluates to 2.
                        if (sdkInt >= 33) {
                            applicationContext.registerReceiver(selectableRowHolder, intentFilter, 1 == (sdkInt >= 33 ? 1 : 0) ? 2 : 0);
                        } else {
                            applicationContext.registerReceiver(selectableRowHolder, intentFilter);
                        }
                        // The context is recorded after registering, so the unregister below uses
                        // the same context the receiver was registered on.
                        selectableRowHolder.context = applicationContext;
                        // While the update is still in progress the method returns with the dialog
                        // shown and the receiver left registered. Otherwise the listener's l() is
                        // called at once and the receiver is unregistered right away.
                        if (PlayServicesUtil.isUpdateInProgress(applicationContext)) {
                            return;
                        }
                        dismissListener.l();
                        // Because the context is unregistered and nulled under the holder's lock,
                        // a repeated pass through this block finds null and does nothing.
                        synchronized (selectableRowHolder) {
                            Context context2 = selectableRowHolder.context;
                            if (context2 != null) {
                                context2.unregisterReceiver(selectableRowHolder);
                            }
                            selectableRowHolder.context = null;
                        }
                        return;
                    }
                    // Last fallback: pendingResult is cleared and the failure goes to
                    // errorHandler. The first argument is the connection result, and the second is
                    // the holder's own errorCode, the same value the resolution path puts in the
                    // failing_client_id extra.
                    ConnectionHolder connectionHolder2 = (ConnectionHolder) this.primary;
                    int i2 = connectionHolder2.errorCode;
                    apiLifecycleCallback.pendingResult.set(null);
                    apiLifecycleCallback.errorHandler.onConnectionFailed(connectionResult, i2);
                    return;
                }
                // Resolution path: GoogleApiActivity is started for result with request code 1,
                // carrying the pending intent, the holder's errorCode as failing_client_id, and
                // notify_manager set to false.
                LifecycleCallback lifecycleCallback = apiLifecycleCallback;
                LifecycleHost lifecycleHost = lifecycleCallback.m;
                Activity activity2 = lifecycleCallback.a();
                PendingIntent pendingIntent2 = connectionResult.pendingIntent;
                // z already guarantees a non-null PendingIntent on this path; the check states
                // that rule explicitly.
                Checks.checkNotNull(pendingIntent2);
                int i3 = ((ConnectionHolder) this.primary).errorCode;
                int i4 = GoogleApiActivity.n;
                Intent intent = new Intent(activity2, GoogleApiActivity.class);
                intent.putExtra("pending_intent", pendingIntent2);
                intent.putExtra("failing_client_id", i3);
                intent.putExtra("notify_manager", false);
                lifecycleHost.startActivityForResult(intent, 1);
            }
        } else {
            // Kind 1: primary is a SortCallback and secondary the BatchedRunnable to run. While
            // SyncLock is held, this same instance is posted to the scheduler again and this
            // attempt ends, so the task is retried later instead of running under the lock.
            if (i == 1) {
                ((SortCallback) this.primary).checkAccess();
                if (SyncLock.isHeld()) {
                    ((SortCallback) this.primary).getScheduler().post(this);
                    return;
                }
                // scheduledTime acts as a one-shot ticket: it is read and reset to 0 before the
                // task runs, so only the first dispatch after scheduling runs it. Example: a
                // scheduledTime of 500 runs the task and leaves 0, and a second dispatch then sees
                // 0 and does nothing.
                boolean z2 = ((BatchedRunnable) this.secondary).scheduledTime != 0;
                ((BatchedRunnable) this.secondary).scheduledTime = 0L;
                if (z2) {
                    ((BatchedRunnable) this.secondary).runTask();
                    return;
                }
                return;
            }
            // Kind 2: starts the measurement component of the DeepLinkProcessor in secondary using
            // the AppStartRequest in primary. The order is: build the scheduler and core
            // components, initialize three components once each, log debug hints, mark the
            // processor started, then handle consent defaults, DMA consent, TCF listening,
            // first-open time, collection checks and trigger work, and set firstRunFlag last.
            if (i == 2) {
                DeepLinkProcessor deepLinkProcessor = (DeepLinkProcessor) this.secondary;
                AppStartRequest appStartRequest = (AppStartRequest) this.primary;
                // The scheduler must be ready and this code must be on its worker thread before
                // anything is built; the rest of the branch relies on that thread.
                UploadCoordinator uploadCoordinator = deepLinkProcessor.scheduler;
                DeepLinkProcessor.ensureServiceReady(uploadCoordinator);
                uploadCoordinator.checkOnWorkerThread();
                // Each new component is initialized before it is stored on the processor, so those
                // fields only ever hold initialized instances.
                UploadScheduler uploadScheduler = new UploadScheduler(deepLinkProcessor);
                uploadScheduler.start();
                deepLinkProcessor.uploadScheduler = uploadScheduler;
                long initTime = appStartRequest.initTime;
                AppConfig appConfig = new AppConfig(deepLinkProcessor, initTime);
                appConfig.initialize();
                deepLinkProcessor.appConfig = appConfig;
                LocalStore localStore = new LocalStore(deepLinkProcessor);
                localStore.initialize();
                deepLinkProcessor.localStore = localStore;
                MeasurementConnector measurementConnector = new MeasurementConnector(deepLinkProcessor);
                measurementConnector.initialize();
                deepLinkProcessor.connector = measurementConnector;
                DeepLinkValidator deepLinkValidator = deepLinkProcessor.validator;
                // Validator, state and app config follow one pattern: throw IllegalStateException
                // if already initialized, run the component's init, add one to the owner's
                // initializedCount, and set the component's flag. That count is compared with
                // expectedComponents further down.
                if (deepLinkValidator.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                deepLinkValidator.initValidator();
                ((DeepLinkProcessor) deepLinkValidator.owner).initializedCount.incrementAndGet();
                deepLinkValidator.initialized = true;
                DeepLinkState deepLinkState = deepLinkProcessor.state;
                if (deepLinkState.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                deepLinkState.initialize();
                ((DeepLinkProcessor) deepLinkState.owner).initializedCount.incrementAndGet();
                deepLinkState.initialized = true;
                AppConfig appConfig2 = deepLinkProcessor.appConfig;
                if (appConfig2.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                appConfig2.initAppId();
                ((DeepLinkProcessor) appConfig2.owner).initializedCount.incrementAndGet();
                appConfig2.initialized = true;
                DeepLinkLogger deepLinkLogger = deepLinkProcessor.logger;
                DeepLinkProcessor.ensureServiceReady(deepLinkLogger);
                LogWriter logWriter = deepLinkLogger.info;
                // The logged version value is a fixed constant.
                logWriter.logWithValue("App measurement initialized, version", 95001L);
                DeepLinkProcessor.ensureServiceReady(deepLinkLogger);
                logWriter.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String strZ = appConfig.getAppPackage();
                // Debug hints are logged only when no custom app id is set. If the package matches
                // the configured debug package, the message says how to turn faster debug mode
                // off; otherwise it gives the setprop command with this package appended, so a
                // package com.example.app ends the command with com.example.app.
                if (TextUtils.isEmpty(deepLinkProcessor.customAppId)) {
                    String str;
                    if (deepLinkValidator.isFasterDebugTarget(strZ, deepLinkProcessor.config.debugPackage)) {
                        DeepLinkProcessor.ensureServiceReady(deepLinkLogger);
                        str = "Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.";
                    } else {
                        DeepLinkProcessor.ensureServiceReady(deepLinkLogger);
                        str = "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                                + strZ;
                    }
                    logWriter.log(str);
                }
                DeepLinkProcessor.ensureServiceReady(deepLinkLogger);
                deepLinkLogger.debug.log("Debug-level message logging enabled");
                int i5 = deepLinkProcessor.expectedComponents;
                AtomicInteger atomicInteger = deepLinkProcessor.initializedCount;
                // A count mismatch is only logged with both numbers, and start-up continues.
                // Example: 3 expected but 2 initialized logs 3 and 2 with the message.
                if (i5 != atomicInteger.get()) {
                    DeepLinkProcessor.ensureServiceReady(deepLinkLogger);
                    Integer numValueOf = Integer.valueOf(deepLinkProcessor.expectedComponents);
                    Integer numValueOf2 = Integer.valueOf(atomicInteger.get());
                    deepLinkLogger.error.logWithValues(numValueOf, numValueOf2, "Not all components initialized");
                }
                // started is set before consent and collection setup, so every step below runs on
                // a processor already marked started.
                deepLinkProcessor.started = true;
                AnalyticsStartExtras launchExtras = appStartRequest.launchExtras;
                UploadCoordinator uploadCoordinator2 = deepLinkProcessor.scheduler;
                DeepLinkProcessor.ensureServiceReady(uploadCoordinator2);
                uploadCoordinator2.checkOnWorkerThread();
                TriggerFlagGroup.a();
                FeatureFlag triggersFlag = DeepLinkFlags.TRIGGERS;
                DeepLinkConfig deepLinkConfig = deepLinkProcessor.config;
                boolean triggersEnabled = deepLinkConfig.getFlag(null, triggersFlag);
                DeepLinkValidator deepLinkValidator2 = deepLinkProcessor.validator;
                // The trigger receiver is registered only when the TRIGGERS flag is on and the
                // validator supports triggers. Logger.useNewApi() picks the registrar class, and
                // both are called with the same arguments.
                if (triggersEnabled) {
                    DeepLinkProcessor.ensureProviderReady(deepLinkValidator2);
                    if (deepLinkValidator2.supportsTriggers()) {
                        deepLinkValidator2.checkOnWorkerThread();
                        IntentFilter intentFilter2 = new IntentFilter();
                        intentFilter2.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        DeepLinkProcessor deepLinkProcessor2 = (DeepLinkProcessor) deepLinkValidator2.owner;
                        TriggerListener triggerListener = new TriggerListener(deepLinkProcessor2);
                        Context contextA = deepLinkValidator2.getContext();
                        Object registrarLock = ResourceHolder.instance;
                        if (Logger.useNewApi()) {
                            ReceiverRegistrar.register(contextA, triggerListener, intentFilter2, null, null, 2);
                        } else {
                            LegacyReceiverRegistrar.register(contextA, triggerListener, intentFilter2, null, null, 2);
                        }
                        deepLinkValidator2.getLogger().debug.log("Registered app receiver");
                    }
                }
                // Consent defaults: the stored ConsentSettings and their source are read first,
                // and a default from the app's config or the launch bundle may then be chosen and
                // applied. consentSettings stays null when nothing is chosen.
                DeepLinkState deepLinkState2 = deepLinkProcessor.state;
                DeepLinkProcessor.ensureProviderReady(deepLinkState2);
                ConsentSettings consentSettingsD = deepLinkState2.getConsentSettings();
                ConsentFlagGroup.a();
                FeatureFlag statusDefaultsFlag = DeepLinkFlags.CONSENT_STATUS_DEFAULTS;
                boolean useStatusDefaults = deepLinkConfig.getFlag(null, statusDefaultsFlag);
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
                long startTime = deepLinkProcessor.startTime;
                ConsentStore consentStore = deepLinkProcessor.consentStore;
                int source = consentSettingsD.source;
                ConsentSettings consentSettings;
                ConsentSettings resetSettings;
                // With CONSENT_STATUS_DEFAULTS on, defaults are read as ConsentStatus values;
                // otherwise the branch below reads them as nullable Booleans. Both branches make
                // the same three-way choice.
                if (useStatusDefaults) {
                    ConsentStatus consentStatusX = deepLinkConfig.getConsentStatus("google_analytics_default_allow_ad_storage");
                    ConsentStatus consentStatusX2 = deepLinkConfig.getConsentStatus("google_analytics_default_allow_analytics_storage");
                    // First choice: at least one storage default is set and source -10 may be
                    // applied, giving settings with source -10. Example: ad storage set and
                    // analytics storage UNINITIALIZED builds a map with both entries, the
                    // analytics entry still UNINITIALIZED.
                    if ((consentStatusX != uninitialized || consentStatusX2 != uninitialized) && deepLinkState2.canApplySource(-10)) {
                        EnumMap<ConsentType, ConsentStatus> enumMap = new EnumMap<>(ConsentType.class);
                        enumMap.put(ConsentType.AD_STORAGE, consentStatusX);
                        enumMap.put(analyticsStorage, consentStatusX2);
                        consentSettings = new ConsentSettings(enumMap, -10);
                    } else if (TextUtils.isEmpty(deepLinkProcessor.getAppConfig().getGmpAppId())
                            || source != 0 && source != 30 && source != 10 && source != 30 && source != 30 && source != 40) {
                        Bundle bundle;
                        // Reached when the GMP app id is empty or the stored source is none of 0,
                        // 10, 30 and 40. Settings come from the launch bundle at source 30 only if
                        // the GMP app id is empty, the extras and bundle exist, source 30 may be
                        // applied and the result holds a value; otherwise null, so a non-empty GMP
                        // app id always ends here with null.
                        if (!TextUtils.isEmpty(deepLinkProcessor.getAppConfig().getGmpAppId()) || launchExtras == null
                                || (bundle = launchExtras.s) == null || !deepLinkState2.canApplySource(30)
                                || !(consentSettings = ConsentSettings.fromBundle(30, bundle)).hasAnyValue()) {
                            consentSettings = null;
                        }
                    } else {
                        // Last choice, for a non-empty GMP app id with a stored source of 0, 10,
                        // 30 or 40: an empty settings object at source -10 is applied at startTime
                        // with false as the last argument, and nothing else is chosen. Example: a
                        // set GMP app id, stored source 30 and no config defaults land here.
                        DeepLinkProcessor.ensureComponentReady(consentStore);
                        resetSettings = new ConsentSettings(null, null, -10);
                        consentStore.applyConsent(resetSettings, startTime, false);
                        consentSettings = null;
                    }
                } else {
                    // Boolean form of the same choice, where a null Boolean counts as unset.
                    Boolean boolZ = deepLinkConfig.getBoolean("google_analytics_default_allow_ad_storage");
                    Boolean boolZ2 = deepLinkConfig.getBoolean("google_analytics_default_allow_analytics_storage");
                    if ((boolZ != null || boolZ2 != null) && deepLinkState2.canApplySource(-10)) {
                        consentSettings = new ConsentSettings(boolZ, boolZ2, -10);
                    } else if (TextUtils.isEmpty(deepLinkProcessor.getAppConfig().getGmpAppId())
                            || source != 0 && source != 30 && source != 10 && source != 30 && source != 30 && source != 40) {
                        Bundle bundle2;
                        if (!TextUtils.isEmpty(deepLinkProcessor.getAppConfig().getGmpAppId()) || launchExtras == null
                                || (bundle2 = launchExtras.s) == null || !deepLinkState2.canApplySource(30)
                                || !(consentSettings = ConsentSettings.fromBundle(30, bundle2)).hasAnyValue()) {
                            consentSettings = null;
                        }
                    } else {
                        DeepLinkProcessor.ensureComponentReady(consentStore);
                        resetSettings = new ConsentSettings(null, null, -10);
                        consentStore.applyConsent(resetSettings, startTime, false);
                        consentSettings = null;
                    }
                }
                // A chosen default is applied at startTime, with the CONSENT_TIMESTAMPS flag as
                // the last argument; otherwise the stored settings stand. Either way
                // setInitialConsent receives the settings now in effect.
                if (consentSettings != null) {
                    DeepLinkProcessor.ensureComponentReady(consentStore);
                    consentStore.applyConsent(consentSettings, startTime, deepLinkConfig.getFlag(null, DeepLinkFlags.CONSENT_TIMESTAMPS));
                } else {
                    consentSettings = consentSettingsD;
                }
                DeepLinkProcessor.ensureComponentReady(consentStore);
                consentStore.setInitialConsent(consentSettings);
                // DMA defaults follow a similar ladder against the stored DMA consent source. The
                // labeled block lets the two config-default paths break out after applying their
                // update, skipping the bundle and reset steps.
                int dmaSource = deepLinkState2.getDmaConsent().source;
                ConsentFlagGroup.a();
                dmaDefaults: {
                    ConsentUpdate consentUpdate;
                    if (deepLinkConfig.getFlag(null, statusDefaultsFlag)) {
                        ConsentStatus adUserDataStatus = deepLinkConfig.getConsentStatus("google_analytics_default_allow_ad_user_data");
                        // The ad-user-data default is applied at source -10 only when it is set
                        // and -10 may override the stored DMA source.
                        if (adUserDataStatus != uninitialized && ConsentSettings.canOverride(-10, dmaSource)) {
                            DeepLinkProcessor.ensureComponentReady(consentStore);
                            EnumMap<ConsentType, ConsentStatus> enumMap2 = new EnumMap<>(ConsentType.class);
                            enumMap2.put(ConsentType.AD_USER_DATA, adUserDataStatus);
                            consentStore.applyDmaConsent(new ConsentUpdate(enumMap2, -10, null, null), deepLinkConfig.getFlag(null, DeepLinkFlags.CONSENT_TIMESTAMPS));
                            break dmaDefaults;
                        }
                    } else {
                        Boolean adUserData = deepLinkConfig.getBoolean("google_analytics_default_allow_ad_user_data");
                        if (adUserData != null && ConsentSettings.canOverride(-10, dmaSource)) {
                            DeepLinkProcessor.ensureComponentReady(consentStore);
                            consentUpdate = new ConsentUpdate(adUserData, -10, null, null);
                            consentStore.applyDmaConsent(consentUpdate, deepLinkConfig.getFlag(null, DeepLinkFlags.CONSENT_TIMESTAMPS));
                            break dmaDefaults;
                        }
                    }
                    // Without a config default, launch-bundle values are considered when the GMP
                    // app id is empty or the stored DMA source is neither 0 nor 30. Otherwise an
                    // update at source -10 with all values null is applied.
                    if (TextUtils.isEmpty(deepLinkProcessor.getAppConfig().getGmpAppId()) || dmaSource != 0 && dmaSource != 30) {
                        // Both bundle steps need an empty GMP app id and a bundle from the launch
                        // extras. The DMA update is taken at source 30 only if that source may
                        // override the stored one and the bundle yields a value.
                        if (TextUtils.isEmpty(deepLinkProcessor.getAppConfig().getGmpAppId()) && launchExtras != null) {
                            Bundle bundle3 = launchExtras.s;
                            if (bundle3 != null && ConsentSettings.canOverride(30, dmaSource)) {
                                ConsentUpdate bundleUpdate = ConsentUpdate.fromBundle(30, bundle3);
                                if (bundleUpdate.hasValue()) {
                                    DeepLinkProcessor.ensureComponentReady(consentStore);
                                    consentStore.applyDmaConsent(bundleUpdate, deepLinkConfig.getFlag(null, DeepLinkFlags.CONSENT_TIMESTAMPS));
                                }
                            }
                        }
                        // allow_personalized_ads is written as a user property from the bundle
                        // only while the stored ad personalization value is null, so an existing
                        // value is not overwritten here.
                        if (TextUtils.isEmpty(deepLinkProcessor.getAppConfig().getGmpAppId()) && launchExtras != null) {
                            Bundle bundle4 = launchExtras.s;
                            if (bundle4 != null && deepLinkState2.adPersonalization.getValue() == null) {
                                Boolean allowPersonalizedAds = ConsentUpdate.readAllowPersonalizedAds(bundle4);
                                if (allowPersonalizedAds != null) {
                                    DeepLinkProcessor.ensureComponentReady(consentStore);
                                    String allowValue = allowPersonalizedAds.toString();
                                    consentStore.setUserProperty(launchExtras.q, "allow_personalized_ads", allowValue, false);
                                }
                            }
                        }
                    } else {
                        DeepLinkProcessor.ensureComponentReady(consentStore);
                        consentUpdate = new ConsentUpdate((Boolean) null, -10, (Boolean) null, (String) null);
                        consentStore.applyDmaConsent(consentUpdate, deepLinkConfig.getFlag(null, DeepLinkFlags.CONSENT_TIMESTAMPS));
                    }
                }
                ((ja_2) ga_2.n.get()).getClass();
                // TCF listening needs the TCF flag and google_analytics_tcf_data_enabled either
                // absent or true; only an explicit false turns it off.
                boolean tcfEnabled = deepLinkConfig.getFlag(null, DeepLinkFlags.TCF);
                DeepLinkLogger deepLinkLogger2 = deepLinkProcessor.logger;
                if (tcfEnabled) {
                    Boolean boolZ3 = deepLinkConfig.getBoolean("google_analytics_tcf_data_enabled");
                    if (boolZ3 == null ? true : boolZ3.booleanValue()) {
                        DeepLinkProcessor.ensureServiceReady(deepLinkLogger2);
                        deepLinkLogger2.debug.log("TCF client enabled.");
                        DeepLinkProcessor.ensureComponentReady(consentStore);
                        consentStore.checkOnWorkerThread();
                        consentStore.getLogger().debug.log("Register tcfPrefChangeListener.");
                        // The change handler and preference listener are created once and kept in
                        // fields. SharedPreferences holds registered listeners weakly, so the
                        // field keeps this one reachable.
                        if (consentStore.tcfPrefListener == null) {
                            DeepLinkProcessor deepLinkProcessor3 = (DeepLinkProcessor) consentStore.owner;
                            consentStore.tcfChangeHandler = new ConsentChangeListener(consentStore, deepLinkProcessor3, 1);
                            consentStore.tcfPrefListener = new TcfPreferenceListener(1, consentStore);
                        }
                        consentStore.getState().getDefaultPreferences().registerOnSharedPreferenceChangeListener(consentStore.tcfPrefListener);
                        DeepLinkProcessor.ensureComponentReady(consentStore);
                        // The current TCF data is read right after registration, not only on later
                        // changes.
                        consentStore.refreshTcfData();
                    }
                }
                // First-open time is written only while it is 0, so later starts keep the first
                // value; the app-id change path below can still overwrite it.
                FirstOpenTimestamp firstOpenTimestamp = deepLinkState2.firstOpenTime;
                if (firstOpenTimestamp.get() == 0L) {
                    DeepLinkProcessor.ensureServiceReady(deepLinkLogger2);
                    Long lValueOf = startTime;
                    deepLinkLogger2.verbose.logWithValue("Persisting first open", lValueOf);
                    firstOpenTimestamp.set(startTime);
                }
                DeepLinkProcessor.ensureComponentReady(consentStore);
                TriggerState triggerState = consentStore.triggerState;
                // A trigger that is both pending and ready has the owner state's pendingTrigger
                // cleared.
                if (triggerState.isPending() && triggerState.isReady()) {
                    DeepLinkState ownerState = ((DeepLinkProcessor) triggerState.owner).state;
                    DeepLinkProcessor.ensureProviderReady(ownerState);
                    ownerState.pendingTrigger.setValue(null);
                }
                // Collection setup: a processor that is not enabled only gets diagnostics; an
                // enabled one has its stored app ids reconciled and the measurement service
                // primed. The labeled block lets the enabled path stop early when both app ids are
                // empty.
                collectionSetup: {
                    if (!deepLinkProcessor.isEnabled()) {
                        // Diagnostics are logged only when collection is on while the processor is
                        // disabled. Missing permissions, receiver and job service are each
                        // reported, and the final error about uploading is logged in every such
                        // case.
                        if (deepLinkProcessor.isCollectionEnabled()) {
                            DeepLinkProcessor.ensureProviderReady(deepLinkValidator2);
                            if (!deepLinkValidator2.hasPermission("android.permission.INTERNET")) {
                                DeepLinkProcessor.ensureServiceReady(deepLinkLogger2);
                                deepLinkLogger2.error.log("App is missing INTERNET permission");
                            }
                            if (!deepLinkValidator2.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                                DeepLinkProcessor.ensureServiceReady(deepLinkLogger2);
                                deepLinkLogger2.error.log("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context appContext = deepLinkProcessor.context;
                            // The receiver and job service checks are skipped for instant apps and
                            // when the config is exempt from checks.
                            if (!PackageChecker.of(appContext).isInstantApp() && !deepLinkConfig.isExemptFromChecks()) {
                                if (!DeepLinkValidator.isReceiverEnabled(appContext)) {
                                    DeepLinkProcessor.ensureServiceReady(deepLinkLogger2);
                                    deepLinkLogger2.error.log("AppMeasurementReceiver not registered/enabled");
                                }
                                // serviceEnabled is 1 only when the package manager finds the job
                                // service and reports it enabled; a missing package manager or a
                                // NameNotFoundException counts as not enabled.
                                int serviceEnabled;
                                try {
                                    PackageManager packageManager = appContext.getPackageManager();
                                    if (packageManager != null) {
                                        ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(appContext,
                                                "com.google.android.gms.measurement.AppMeasurementJobService"), 0);
                                        if (serviceInfo != null && serviceInfo.enabled) {
                                            serviceEnabled = 1;
                                        } else {
                                            serviceEnabled = 0;
                                        }
                                    } else {
                                        serviceEnabled = 0;
                                    }
                                } catch (PackageManager.NameNotFoundException unused2) {
                                    serviceEnabled = 0;
                                }
                                if (serviceEnabled == 0) {
                                    DeepLinkProcessor.ensureServiceReady(deepLinkLogger2);
                                    deepLinkLogger2.error.log("AppMeasurementService not registered/enabled");
                                }
                            }
                            DeepLinkProcessor.ensureServiceReady(deepLinkLogger2);
                            deepLinkLogger2.error.log("Uploading is not possible. App measurement disabled");
                        }
                    } else {
                        boolean emptyGmpAppId = TextUtils.isEmpty(deepLinkProcessor.getAppConfig().getGmpAppId());
                        AppInfoSlot appInstanceSlot = deepLinkState2.appInstanceSlot;
                        // The stored-id reconciliation is skipped only when both the GMP app id
                        // and adMobAppId are empty; a non-empty GMP app id skips the adMobAppId
                        // check entirely.
                        appIdCheck: {
                            if (emptyGmpAppId) {
                                AppConfig appConfig3 = deepLinkProcessor.getAppConfig();
                                appConfig3.checkInitialized();
                                if (TextUtils.isEmpty(appConfig3.adMobAppId)) {
                                    break appIdCheck;
                                }
                            }
                            deepLinkProcessor.ensureReady();
                            String strA = deepLinkProcessor.getAppConfig().getGmpAppId();
                            deepLinkState2.checkOnWorkerThread();
                            String string = deepLinkState2.getPreferences().getString("gmp_app_id", null);
                            AppConfig appConfig5 = deepLinkProcessor.getAppConfig();
                            appConfig5.checkInitialized();
                            String str4 = appConfig5.adMobAppId;
                            deepLinkState2.checkOnWorkerThread();
                            // The current ids are compared with the stored gmp_app_id and
                            // admob_app_id, which are read with null defaults, so a first run
                            // compares against nulls.
                            if (DeepLinkValidator.appIdChanged(strA, string, str4, deepLinkState2.getPreferences().getString("admob_app_id", null))) {
                                DeepLinkProcessor.ensureServiceReady(deepLinkLogger2);
                                deepLinkLogger2.info.log("Rechecking which service to use due to a GMP App Id change");
                                deepLinkState2.checkOnWorkerThread();
                                Boolean boolE = deepLinkState2.getMeasurementEnabled();
                                // clear() wipes every entry in this preferences file, which is why
                                // the measurement-enabled setting is read first and written back
                                // if it was set. Local data is then cleared, the service reset and
                                // reconnected, first-open time set to startTime, and the app
                                // instance slot emptied, in that order.
                                SharedPreferences.Editor editorEdit = deepLinkState2.getPreferences().edit();
                                editorEdit.clear();
                                editorEdit.apply();
                                if (boolE != null) {
                                    deepLinkState2.setMeasurementEnabled(boolE);
                                }
                                DeepLinkProcessor.ensureComponentReady(deepLinkProcessor.localStore);
                                deepLinkProcessor.localStore.clearData();
                                deepLinkProcessor.connector.resetService();
                                deepLinkProcessor.connector.connect();
                                firstOpenTimestamp.set(startTime);
                                appInstanceSlot.setValue(null);
                            }
                            // The current ids are stored on every start, changed or not, so the
                            // next start compares against them; each value gets its own apply.
                            String strA2 = deepLinkProcessor.getAppConfig().getGmpAppId();
                            deepLinkState2.checkOnWorkerThread();
                            SharedPreferences.Editor editorEdit2 = deepLinkState2.getPreferences().edit();
                            editorEdit2.putString("gmp_app_id", strA2);
                            editorEdit2.apply();
                            AppConfig appConfig6 = deepLinkProcessor.getAppConfig();
                            appConfig6.checkInitialized();
                            String str5 = appConfig6.adMobAppId;
                            deepLinkState2.checkOnWorkerThread();
                            SharedPreferences.Editor editorEdit3 = deepLinkState2.getPreferences().edit();
                            editorEdit3.putString("admob_app_id", str5);
                            editorEdit3.apply();
                        }
                        // Without analytics storage consent the app instance slot is emptied
                        // before its value goes to restoreSavedValue, which then receives null.
                        if (!deepLinkState2.getConsentSettings().isGranted(analyticsStorage)) {
                            appInstanceSlot.setValue(null);
                        }
                        DeepLinkProcessor.ensureComponentReady(consentStore);
                        consentStore.restoreSavedValue(appInstanceSlot.getValue());
                        DeepLinkProcessor.ensureProviderReady(deepLinkValidator2);
                        // Remote config presence is probed by loading its class through the app's
                        // class loader, and only ClassNotFoundException counts as absent. When it
                        // is absent, a stored rollout value is warned about and cleared.
                        int remoteConfigPresent = 0;
                        try {
                            deepLinkValidator2.getContext().getClassLoader()
                                    .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                            remoteConfigPresent = 1;
                        } catch (ClassNotFoundException unused) {
                        }
                        if (remoteConfigPresent == 0) {
                            AppInfoSlot rolloutSlot = deepLinkState2.rolloutSlot;
                            if (!TextUtils.isEmpty(rolloutSlot.getValue())) {
                                DeepLinkProcessor.ensureServiceReady(deepLinkLogger2);
                                deepLinkLogger2.warn.log("Remote config removed with active feature rollouts");
                                rolloutSlot.setValue(null);
                            }
                        }
                        // Second early exit: if both app ids are empty, the session, app instance
                        // id and default-parameter steps are skipped, while the trigger worker and
                        // firstRunFlag after the block still run.
                        if (TextUtils.isEmpty(deepLinkProcessor.getAppConfig().getGmpAppId())) {
                            AppConfig appConfig4 = deepLinkProcessor.getAppConfig();
                            appConfig4.checkInitialized();
                            if (TextUtils.isEmpty(appConfig4.adMobAppId)) {
                                break collectionSetup;
                            }
                        }
                        boolean zJ = deepLinkProcessor.isCollectionEnabled();
                        SharedPreferences sharedPreferences = deepLinkState2.deferredPrefs;
                        // The deferred collection preference is written only when it was never
                        // stored and the config has no collection default. It holds the inverse of
                        // isCollectionEnabled, so collection on stores false.
                        if ((sharedPreferences == null ? true : !sharedPreferences.contains("deferred_analytics_collection")) && !deepLinkConfig.hasCollectionDefault()) {
                            deepLinkState2.setDeferredCollection(!zJ);
                        }
                        if (zJ) {
                            DeepLinkProcessor.ensureComponentReady(consentStore);
                            consentStore.onCollectionEnabled();
                        }
                        // The session timer is reset, the app instance id is fetched into a fresh
                        // AtomicReference that nothing here reads, and the default event
                        // parameters bundle is sent to the service through a ServiceRunnable of
                        // kind 16 built with a new service record.
                        SessionManager sessionManager = deepLinkProcessor.sessionManager;
                        DeepLinkProcessor.ensureComponentReady(sessionManager);
                        sessionManager.sessionTimer.reset();
                        deepLinkProcessor.getConnector().fetchAppInstanceId(new AtomicReference<>());
                        MeasurementConnector measurementConnectorQ = deepLinkProcessor.getConnector();
                        Bundle bundleZ = deepLinkState2.defaultParams.getBundle();
                        measurementConnectorQ.checkOnWorkerThread();
                        measurementConnectorQ.checkInitialized();
                        ServiceRecord serviceRecordM = measurementConnectorQ.createServiceRecord(false);
                        measurementConnectorQ.runWithService(new ServiceRunnable((Object) measurementConnectorQ, (Object) serviceRecordM, (Object) bundleZ, 16));
                    }
                }
                // When the TRIGGERS flag is on and triggers are supported, a ConsentWorker runs on
                // a new plain Thread instead of on the scheduler.
                TriggerFlagGroup.a();
                if (deepLinkConfig.getFlag(null, DeepLinkFlags.TRIGGERS)) {
                    DeepLinkProcessor.ensureProviderReady(deepLinkValidator2);
                    if (deepLinkValidator2.supportsTriggers()) {
                        DeepLinkProcessor.ensureComponentReady(consentStore);
                        ConsentWorker consentWorker = new ConsentWorker(consentStore, 0);
                        new Thread(consentWorker).start();
                    }
                }
                // Set last, after every start-up step above, including when collection setup
                // exited early.
                deepLinkState2.firstRunFlag.set(true);
                return;
            } else if (i != 3) {
                if (i == 4) {
                    // Kind 4: filters the trigger records in secondary against the stored trigger
                    // timestamps and queues the newer ones; below API 30 the list is ignored.
                    ConsentStore consentStore = (ConsentStore) this.primary;
                    List list = (List) this.secondary;
                    consentStore.checkOnWorkerThread();
                    if (Build.VERSION.SDK_INT >= 30) {
                        SparseArray sparseArrayB = consentStore.getState().getTriggerTimestamps();
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            RecordFilter recordFilter = (RecordFilter) it.next();
                            // A record is queued when its key has no stored timestamp or the
                            // stored one is older. Example: with stored {7: 1000}, key 7 at 1500
                            // is queued, key 7 at 900 or 1000 is dropped, and key 8 is queued.
                            if (!sparseArrayB.contains(recordFilter.key) || ((Long) sparseArrayB.get(recordFilter.key)).longValue() < recordFilter.timestamp) {
                                consentStore.getPendingTriggers().add(recordFilter);
                            }
                        }
                        consentStore.processPendingTriggers();
                    }
                } else if (i == 5) {
                    // Kind 5: replaces the stored id with the string in secondary. Stored data is
                    // cleared only when a previous non-null id differs from the new one, so the
                    // first assignment or the same id again keeps the data, and the new id is
                    // stored before the clear runs.
                    BaseConsentStore baseConsentStore = (ConsentStore) this.primary;
                    String str7 = (String) this.secondary;
                    AppConfig appConfigQ = baseConsentStore.getAppConfig();
                    String str8 = appConfigQ.storedId;
                    boolean changed = str8 != null && !str8.equals(str7);
                    appConfigQ.storedId = str7;
                    if (changed) {
                        baseConsentStore.getAppConfig().clearStoredData();
                    }
                } else if (i == 6) {
                    // Kind 6: answers a session id request on the callback in primary. An id is
                    // returned only with analytics storage granted, a session not expired at the
                    // current wall-clock time and a non-zero stored id; otherwise null is passed
                    // to the callback's f method.
                    ConsentStore consentStore2 = (ConsentStore) this.secondary;
                    AnalyticsSource analyticsSourceV = consentStore2.getSessionSource();
                    Long lF = null;
                    if (!analyticsSourceV.getState().getConsentSettings().isAnalyticsGranted()) {
                        analyticsSourceV.getLogger().notice.log("Analytics storage consent denied; will not get session id");
                    } else {
                        DeepLinkState deepLinkState3 = analyticsSourceV.getState();
                        Analytics analyticsD = (Analytics) analyticsSourceV.getClock();
                        analyticsD.getClass();
                        if (!deepLinkState3.isSessionExpired(System.currentTimeMillis()) && analyticsSourceV.getState().sessionId.get() != 0) {
                            lF = analyticsSourceV.getState().sessionId.get();
                        }
                    }
                    Object obj = this.primary;
                    if (lF != null) {
                        DeepLinkValidator deepLinkValidator3 = ((DeepLinkProcessor) consentStore2.owner).validator;
                        DeepLinkProcessor.ensureProviderReady(deepLinkValidator3);
                        deepLinkValidator3.returnSessionId((ResultBundleCallback) obj, lF);
                    } else {
                        // A RemoteException from the null reply is logged, not rethrown.
                        try {
                            ((ResultBundleCallback) obj).f(null);
                        } catch (RemoteException e3) {
                            DeepLinkLogger deepLinkLogger3 = ((DeepLinkProcessor) consentStore2.owner).logger;
                            DeepLinkProcessor.ensureServiceReady(deepLinkLogger3);
                            deepLinkLogger3.error.logWithValue("getSessionId failed with exception", e3);
                        }
                    }
                } else if (i == 7) {
                    ((ConsentStore) this.secondary).setCollectionEnabled((Boolean) this.primary, true);
                } else if (i == 8) {
                    // Kind 8: stores the DMA consent in primary only if its source may override
                    // the stored one. After storing, the service is updated directly when
                    // DMA_SERVICE_UPDATE is on and the connector can send consent, and is
                    // otherwise restarted with false; a lower-precedence source only logs its
                    // proposed source.
                    ConsentStore consentStore3 = (ConsentStore) this.secondary;
                    DeepLinkState deepLinkState4 = consentStore3.getState();
                    ConsentUpdate consentUpdate2 = (ConsentUpdate) this.primary;
                    deepLinkState4.checkOnWorkerThread();
                    ConsentUpdate consentUpdate3 = deepLinkState4.getDmaConsent();
                    boolean stored;
                    if (ConsentSettings.canOverride(consentUpdate2.source, consentUpdate3.source)) {
                        SharedPreferences.Editor editorEdit4 = deepLinkState4.getPreferences().edit();
                        editorEdit4.putString("dma_consent_settings", consentUpdate2.serialized);
                        editorEdit4.apply();
                        stored = true;
                    } else {
                        stored = false;
                    }
                    if (stored) {
                        consentStore3.getLogger().verbose.logWithValue("Setting DMA consent. consent", consentUpdate2);
                        if (consentStore3.getConfig().getFlag(null, DeepLinkFlags.DMA_SERVICE_UPDATE) && consentStore3.getConnector().canSendConsent()) {
                            MeasurementConnector measurementConnectorU = consentStore3.getConnector();
                            measurementConnectorU.checkOnWorkerThread();
                            measurementConnectorU.checkInitialized();
                            measurementConnectorU.runWithService(new ServiceWorker(measurementConnectorU, 1));
                        } else {
                            consentStore3.getConnector().restartService(false);
                        }
                    } else {
                        DeepLinkLogger deepLinkLoggerE3 = consentStore3.getLogger();
                        Integer proposedSource = consentUpdate2.source;
                        deepLinkLoggerE3.info.logWithValue("Lower precedence consent source ignored, proposed source", proposedSource);
                    }
                } else if (i == 9) {
                    // Kind 9: installs the event interceptor from primary on the consent store of
                    // the service in secondary. Setting null always clears it and setting the same
                    // instance again passes, but a different non-null interceptor while one is set
                    // fails the state check.
                    ConsentStore consentStore4 = ((AppMeasurementDynamiteService) this.secondary).a.consentStore;
                    DeepLinkProcessor.ensureComponentReady(consentStore4);
                    ReplyClickListener replyClickListener = (ReplyClickListener) this.primary;
                    consentStore4.checkOnWorkerThread();
                    consentStore4.checkInitialized();
                    if (replyClickListener != null) {
                        ReplyClickListener replyClickListener2 = consentStore4.eventInterceptor;
                        if (replyClickListener != replyClickListener2) {
                            Checks.checkStateMessage("EventInterceptor already set.", replyClickListener2 == null);
                        }
                    }
                    consentStore4.eventInterceptor = replyClickListener;
                } else if (i == 10) {
                    // Kind 10: sends the current screen from primary to the bound measurement
                    // service, and a null record sends id 0 with null name and class.
                    // onServiceCall runs only after a successful send, a RemoteException is logged
                    // instead, and with no service bound the branch only logs.
                    MeasurementConnector measurementConnector2 = (MeasurementConnector) this.secondary;
                    MeasurementService measurementService = measurementConnector2.service;
                    if (measurementService == null) {
                        measurementConnector2.getLogger().error.log("Failed to send current screen to service");
                    } else {
                        try {
                            ScreenRecord screenRecord2 = (ScreenRecord) this.primary;
                            if (screenRecord2 == null) {
                                measurementService.sendCurrentScreen(0L, null, null, ((MeasurementConnector) this.secondary).getContext().getPackageName());
                            } else {
                                measurementService.sendCurrentScreen(screenRecord2.screenId, screenRecord2.screenName, screenRecord2.screenClass, ((MeasurementConnector) this.secondary).getContext().getPackageName());
                            }
                            ((MeasurementConnector) this.secondary).onServiceCall();
                        } catch (RemoteException e4) {
                            measurementConnector2.getLogger().error.logWithValue("Failed to send current screen to the service", e4);
                        }
                    }
                } else if (i == 11) {
                    // Kind 11: handles a service disconnect for the component in primary. Only a
                    // connected service is cleared and reconnected, so a second disconnect with
                    // the service already null does nothing.
                    MeasurementConnector measurementConnector3 = ((ServiceConnectionHandler) this.secondary).connector;
                    ComponentName componentName2 = (ComponentName) this.primary;
                    measurementConnector3.checkOnWorkerThread();
                    if (measurementConnector3.service != null) {
                        measurementConnector3.service = null;
                        measurementConnector3.getLogger().verbose.logWithValue("Disconnected from device MeasurementService", componentName2);
                        measurementConnector3.checkOnWorkerThread();
                        measurementConnector3.connect();
                    }
                } else {
                    if (i == 12) {
                        // Kind 12: queues the Runnable in secondary on the network callback and
                        // processes the queue at once; the list is created on first use.
                        NetworkCallback networkCallback = (NetworkCallback) this.primary;
                        networkCallback.checkStarted();
                        Runnable runnable = (Runnable) this.secondary;
                        networkCallback.getScheduler().checkOnWorkerThread();
                        if (networkCallback.pendingTasks == null) {
                            networkCallback.pendingTasks = new ArrayList<>();
                        }
                        networkCallback.pendingTasks.add(runnable);
                        networkCallback.processPending();
                        return;
                    }
                    if (i == 13) {
                        // Kind 13: builds the upload components in order, each initialized before
                        // it is stored. It then marks the callback ready, prepares the batch
                        // uploader, records first-open time if unset and starts uploads.
                        NetworkCallback networkCallback2 = (NetworkCallback) this.secondary;
                        networkCallback2.getScheduler().checkOnWorkerThread();
                        networkCallback2.uploadHandler = new UploadHandler(networkCallback2);
                        BatchUploader batchUploader = new BatchUploader(networkCallback2);
                        batchUploader.initComponent();
                        networkCallback2.batchUploader = batchUploader;
                        DeepLinkConfig deepLinkConfigR = networkCallback2.getConfig();
                        MeasurementWrapper measurementWrapper = networkCallback2.wrapper;
                        // The wrapper must already be set; checkNotNull fails here, before the
                        // remaining components are built.
                        Checks.checkNotNull(measurementWrapper);
                        deepLinkConfigR.wrapper = measurementWrapper;
                        EventUploader eventUploader = new EventUploader(networkCallback2);
                        eventUploader.initComponent();
                        networkCallback2.eventUploader = eventUploader;
                        AppInfoCollector appInfoCollector = new AppInfoCollector(networkCallback2);
                        appInfoCollector.initComponent();
                        networkCallback2.appInfoCollector = appInfoCollector;
                        FaceFileCallback faceFileCallback = new FaceFileCallback(networkCallback2);
                        faceFileCallback.initComponent();
                        networkCallback2.faceFileCallback = faceFileCallback;
                        ClientStats clientStats = new ClientStats(networkCallback2);
                        clientStats.initComponent();
                        networkCallback2.clientStats = clientStats;
                        networkCallback2.uiUpdateTask = new UiUpdateTask(networkCallback2);
                        // A mismatch between registered and expected component counts is only
                        // logged.
                        if (networkCallback2.registeredCount != networkCallback2.expectedCount) {
                            DeepLinkLogger deepLinkLoggerE4 = networkCallback2.getLogger();
                            deepLinkLoggerE4.error.logWithValues(Integer.valueOf(networkCallback2.registeredCount), Integer.valueOf(networkCallback2.expectedCount), "Not all upload components initialized");
                        }
                        networkCallback2.ready = true;
                        networkCallback2.getScheduler().checkOnWorkerThread();
                        BatchUploader batchUploader2 = networkCallback2.batchUploader;
                        NetworkCallback.ensureInitialized(batchUploader2);
                        batchUploader2.prepare();
                        // First-open time is set to the current wall-clock time only while it is
                        // 0.
                        if (networkCallback2.eventUploader.firstOpenTime.get() == 0) {
                            FirstOpenTimestamp firstOpenTimestamp2 = networkCallback2.eventUploader.firstOpenTime;
                            Analytics analyticsD2 = (Analytics) networkCallback2.getClock();
                            analyticsD2.getClass();
                            firstOpenTimestamp2.set(System.currentTimeMillis());
                        }
                        networkCallback2.startUploads();
                        return;
                    }
                    // Kind 14 skips this block and runs the code after it; kinds 15 to 26 and 28,
                    // plus the default, are handled inside it.
                    if (i != 14) {
                        if (i == 15) {
                            // Kind 15: the continuation in secondary maps the finished task in
                            // primary to another task, whose outcome then settles the runner. It
                            // works like runTaskContinuation but has no separate
                            // CancellationException case.
                            ContinuationRunner continuationRunner = (ContinuationRunner) this.secondary;
                            TaskResult taskResult;
                            try {
                                taskResult = (TaskResult) continuationRunner.continuation.apply((TaskResult) this.primary);
                            } catch (TaskRunException e5) {
                                if (e5.getCause() instanceof Exception) {
                                    continuationRunner.resultTask.setException((Exception) e5.getCause());
                                    return;
                                } else {
                                    continuationRunner.resultTask.setException(e5);
                                    return;
                                }
                            } catch (Exception e6) {
                                continuationRunner.resultTask.setException(e6);
                                return;
                            }
                            // A null task fails the runner with a NullPointerException instead of
                            // being chained.
                            if (taskResult == null) {
                                continuationRunner.fail(new NullPointerException("Continuation returned null"));
                                return;
                            }
                            DirectExecutor directExecutor = ThreadExecutors.direct;
                            taskResult.addOnSuccessListener(directExecutor, continuationRunner);
                            taskResult.addOnFailureListener(directExecutor, continuationRunner);
                            ImageTask imageTask = (ImageTask) taskResult;
                            CompletionTask completionTask = new CompletionTask((Executor) directExecutor, (TaskListener) continuationRunner);
                            imageTask.listeners.add(completionTask);
                            imageTask.flushListeners();
                            return;
                        }
                        // Kinds 16 to 18 call the listener held by the CompletionTask in secondary
                        // while holding its delegate's lock, and a null listener is skipped. Code
                        // that also locks the delegate cannot change the listener between the read
                        // and the call.
                        if (i == 16) {
                            synchronized (((CompletionTask) this.secondary).delegate) {
                                TaskCompleteListener onCompleteListener = (TaskCompleteListener) ((CompletionTask) this.secondary).listener;
                                if (onCompleteListener != null) {
                                    onCompleteListener.onComplete((TaskResult) this.primary);
                                }
                            }
                            return;
                        }
                        if (i == 17) {
                            synchronized (((CompletionTask) this.secondary).delegate) {
                                TaskFailureListener onFailureListener = (TaskFailureListener) ((CompletionTask) this.secondary).listener;
                                if (onFailureListener != null) {
                                    Exception exception = ((TaskResult) this.primary).getException();
                                    // Kind 17 requires the finished task to carry an exception.
                                    Checks.checkNotNull(exception);
                                    onFailureListener.onFailure(exception);
                                }
                            }
                            return;
                        }
                        if (i == 18) {
                            synchronized (((CompletionTask) this.secondary).delegate) {
                                TaskSuccessListener onSuccessListener = (TaskSuccessListener) ((CompletionTask) this.secondary).listener;
                                if (onSuccessListener != null) {
                                    onSuccessListener.onSuccess(((TaskResult) this.primary).getResult());
                                }
                            }
                            return;
                        }
                        if (i == 19) {
                            runTaskContinuation();
                            return;
                        }
                        if (i == 20) {
                            runCallableIntoTask();
                            return;
                        }
                        if (i == 21) {
                            readFutureResult();
                            return;
                        }
                        // Kind 22 hands the ResultHolder in primary to the ResultDispatcher in
                        // secondary.
                        if (i == 22) {
                            ResultDispatcher.dispatch((ResultDispatcher) this.secondary, (ResultHolder) this.primary);
                            return;
                        }
                        if (i == 23) {
                            drainReferenceQueue();
                            return;
                        }
                        if (i == 24) {
                            runMlKitCallable();
                            return;
                        }
                        if (i == 25) {
                            releaseAndComplete();
                            return;
                        } else if (i == 26) {
                            runGuarded();
                            return;
                        } else if (i != 28) {
                            disableAndShowDialog();
                            return;
                        } else {
                            animateViewOffscreen();
                            return;
                        }
                    }
                    // Kind 14: a canceled antecedent cancels the result task without calling the
                    // continuation. Otherwise the continuation's return value becomes the result
                    // directly rather than a task to chain, and failures are unwrapped as in kind
                    // 15.
                    if (((ImageTask) ((TaskResult) this.primary)).canceled) {
                        ((ContinuationRunner) this.secondary).resultTask.setCanceled();
                    } else {
                        Object obj2;
                        try {
                            obj2 = ((ContinuationRunner) this.secondary).continuation.apply((TaskResult) this.primary);
                        } catch (TaskRunException e7) {
                            if (e7.getCause() instanceof Exception) {
                                ((ContinuationRunner) this.secondary).resultTask.setException((Exception) e7.getCause());
                                return;
                            } else {
                                ((ContinuationRunner) this.secondary).resultTask.setException(e7);
                                return;
                            }
                        } catch (Exception e8) {
                            ((ContinuationRunner) this.secondary).resultTask.setException(e8);
                            return;
                        }
                        ((ContinuationRunner) this.secondary).resultTask.setResult(obj2);
                    }
                }
            } else {
                // Kind 3: syncs an entry for the ServiceTask in primary through the network
                // callback of the value in secondary, and the app id must be non-null. A null
                // payload removes the entry and a present one adds it, in both cases only when a
                // record exists for that app id.
                FirebaseInstanceIdValue firebaseInstanceIdValue = (FirebaseInstanceIdValue) this.secondary;
                firebaseInstanceIdValue.networkCallback.checkStarted();
                ServiceTask serviceTask = (ServiceTask) this.primary;
                if (serviceTask.payload.getValue() == null) {
                    NetworkCallback networkCallback3 = firebaseInstanceIdValue.networkCallback;
                    networkCallback3.getClass();
                    String str9 = serviceTask.appId;
                    Checks.checkNotNull(str9);
                    ServiceRecord serviceRecordL = networkCallback3.findRecord(str9);
                    if (serviceRecordL != null) {
                        networkCallback3.removeEntry(serviceTask, serviceRecordL);
                    }
                } else {
                    NetworkCallback networkCallback4 = firebaseInstanceIdValue.networkCallback;
                    networkCallback4.getClass();
                    String str10 = serviceTask.appId;
                    Checks.checkNotNull(str10);
                    ServiceRecord serviceRecordL2 = networkCallback4.findRecord(str10);
                    if (serviceRecordL2 != null) {
                        networkCallback4.addEntry(serviceTask, serviceRecordL2);
                    }
                }
            }
        }
    }
}
