/*
 * Runs one deferred action chosen by taskType, casting target and payload to the types that branch
 * needs. The actions are serial-queue steps, typeface delivery, message handling, strict-mode
 * penalties, UI layout fixes, geocoding, SignalR shutdown, date-field errors, provider
 * registration, thread setup, futures and event flushing. Nothing checks that taskType matches the
 * objects passed, so a mismatch fails with ClassCastException when run. SerialExecutor builds type
 * 0 instances to chain its queue. Every branch returns or throws, so none falls into the next.
 */
package app.callback;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.settings.handlers.ChangeRegionRunnable;
import app.storage.HandlerFactory;
import app.storage.StartupTask;
import app.support.SignalRManager;
import app.widget.menu.DelayedMenuTask;

import channel.MessageChannel;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisShareActivity;
import com.talrorex.pandaunion.login.RegisterForCNActivity;
import com.talrorex.pandaunion.settings.ChangeRegionActivity;
import com.talrorex.pandaunion.workspace.statistic.DataAnalysisActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.textfield.TextInputLayout;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionState;

import delivery.DeliveryContext;
import delivery.DeliveryRuntime;
import delivery.EventTransport;

import display.NotchHelper;

import flush.FlushTask;

import futures.TaskHolder;

import helpers.Logger;
import helpers.TypefaceReceiver;

import inject.ProviderHandler;
import inject.ValueSource;

import mlkit.vision.CallbackDispatcher;

import io.reactivex.rxjava3.internal.observers.BlockingMultiObserver;

import fragment.FragmentHost;

import pending.ResultFuture;

import registry.DeferredProvider;
import registry.ProviderSet;

import io.reactivex.rxjava3.core.Completable;

import strictmode.PolicyViolation;
import strictmode.StrictModeSettings;
import strictmode.StrictPolicy;

import threads.ThreadFuture;
import threads.ThreadSettings;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRunner implements Runnable {
    public final Object target;
    public final Object payload;
    /**
     * Selects the branch run takes and fixes the types target and payload must have; 0 to 20 have
     * branches, with 2, 15 and any other value sharing the default message branch.
     */
    public final int taskType;

    public TaskRunner(Object target, int taskType, Object payload) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                SerialExecutor serialExecutor = (SerialExecutor) this.target;
                Runnable next = (Runnable) this.payload;
                // getClass here only forces a NullPointerException on a null executor before the
                // task runs.
                serialExecutor.getClass();
                try {
                    next.run();
                    return;
                } finally {
                    // Running this in finally keeps the queue moving even when the task throws,
                    // and the exception still reaches the delegate's thread.
                    serialExecutor.scheduleNext();
                }
            case 1:
                ((TypefaceReceiver) this.target).onTypeface((Typeface) this.payload);
                return;
            case 2:
            case 15:
            default:
                MessageChannel messageChannel = (MessageChannel) this.target;
                String message = (String) this.payload;
                messageChannel.getClass();
                // Handler exceptions go to the channel's onError instead of escaping the thread
                // that runs this task.
                try {
                    messageChannel.handler.handle(message);
                    return;
                } catch (Exception e) {
                    messageChannel.onError(e);
                    return;
                }
            case 3:
                String fragmentName = (String) this.target;
                PolicyViolation violation = (PolicyViolation) this.payload;
                StrictPolicy policy = StrictModeSettings.currentPolicy;
                Intrinsics.checkNotNullParameter(violation, "$violation");
                // Kotlin's null check throws if no violation was passed; otherwise the violation
                // is logged and then thrown as is, so the thread running this task dies with it.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
                throw violation;
            case 4:
                ProfileInstallerInitializer profileInstallerInitializer = (ProfileInstallerInitializer) this.target;
                Context context = (Context) this.payload;
                profileInstallerInitializer.getClass();
                Handler handler = HandlerFactory.create(Looper.getMainLooper());
                // The delay is 5000 ms plus 0 to 999 ms, so nextInt returning 420 schedules the
                // startup task on the main looper 5420 ms later.
                int delay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new StartupTask(context, 0), delay + 5000);
                return;
            case 5:
                Activity activity = (Activity) this.target;
                View view = (View) this.payload;
                int defaultOffset = NotchHelper.defaultOffset;
                // Uses the platform status bar height dimension, or 0 when the resource id is not
                // found.
                int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0;
                // A display cutout, when present, replaces the status bar height.
                int cutoutTop = 0;
                // Root insets are null until the decor view is attached, and then no cutout is
                // taken into account.
                WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null && rootWindowInsets.getDisplayCutout() != null) {
                    int safeInsetTop = rootWindowInsets.getDisplayCutout().getSafeInsetTop();
                    if (safeInsetTop > 0) {
                        cutoutTop = safeInsetTop;
                    }
                }
                if (cutoutTop != 0) {
                    statusBarHeight = cutoutTop;
                }
                int[] viewLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                int viewY = viewLocation[1];
                // Only a view lying above the bar's bottom edge is moved, its top margin growing
                // by the overlap; a bar of 72 px, a view at y 30 and a margin of 10 give a margin
                // of 52.
                if (viewY < statusBarHeight) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    marginLayoutParams.topMargin = statusBarHeight - viewY + marginLayoutParams.topMargin;
                    view.setLayoutParams(marginLayoutParams);
                }
                return;
            case 6:
                DiagnosisShareActivity diagnosisShareActivity = (DiagnosisShareActivity) this.target;
                Bitmap bitmap = (Bitmap) this.payload;
                Intrinsics.checkNotNullParameter(diagnosisShareActivity, "this$0");
                diagnosisShareActivity.qrBitmap = bitmap;
                diagnosisShareActivity.getImageButton().setImageBitmap(bitmap);
                return;
            case 7:
                RegisterForCNActivity registerForCNActivity = (RegisterForCNActivity) this.target;
                FragmentHost fragmentHost = (FragmentHost) this.payload;
                int defaultTab = RegisterForCNActivity.defaultTab;
                registerForCNActivity.getClass();
                View view2 = fragmentHost.rootView;
                int measuredHeight = 0;
                if (!(registerForCNActivity.viewPager == null || registerForCNActivity.pagerAdapter == null)) {
                    // Measures the page at its current width with unbounded height to learn how
                    // tall its content wants to be; with no pager or adapter the target height
                    // stays 0.
                    view2.measure(View.MeasureSpec.makeMeasureSpec(view2.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                    measuredHeight = view2.getMeasuredHeight();
                }
                ViewGroup.LayoutParams layoutParams = registerForCNActivity.viewPager.getLayoutParams();
                // An unchanged height asks for no new layout, else every layout pass starts another.
                if (layoutParams.height == measuredHeight) return;
                layoutParams.height = measuredHeight;
                registerForCNActivity.viewPager.setLayoutParams(layoutParams);
                return;
            case 8:
                CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.target;
                Location location = (Location) this.payload;
                callbackDispatcher.getClass();
                Object dispatchTarget = callbackDispatcher.target;
                ChangeRegionActivity changeRegionActivity = (ChangeRegionActivity) dispatchTarget;
                Geocoder geocoder = new Geocoder(changeRegionActivity);
                try {
                    // Geocoder.getFromLocation blocks until it resolves, so the lookup occupies
                    // whatever thread runs this task, and UI updates are posted with
                    // runOnUiThread.
                    List<Address> fromLocation = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // A null or empty result, like an IOException below, clears isBusy and posts
                    // ChangeRegionRunnable kind 4.
                    if (fromLocation == null || fromLocation.isEmpty()) {
                        ChangeRegionActivity changeRegionActivity2 = (ChangeRegionActivity) dispatchTarget;
                        changeRegionActivity2.isBusy = false;
                        changeRegionActivity2.runOnUiThread(new ChangeRegionRunnable(changeRegionActivity2, 4));
                        return;
                    }
                    // Only the first address is used; its country, province and city are logged
                    // and handed to the UI task.
                    Address address = fromLocation.get(0);
                    String countryName = address.getCountryName();
                    String adminArea = address.getAdminArea();
                    String locality = address.getLocality();
                    Log.d("####", "国家: " + countryName);
                    Log.d("####", "省份: " + adminArea);
                    Log.d("####", "城市: " + locality);
                    ChangeRegionActivity changeRegionActivity3 = (ChangeRegionActivity) dispatchTarget;
                    changeRegionActivity3.isBusy = false;
                    changeRegionActivity3.runOnUiThread(new DelayedMenuTask(changeRegionActivity3, countryName, adminArea, locality, 2));
                    return;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    changeRegionActivity.isBusy = false;
                    changeRegionActivity.runOnUiThread(new ChangeRegionRunnable(changeRegionActivity, 4));
                    return;
                }
            case 9:
                SignalRManager signalRManager = (SignalRManager) this.target;
                Runnable runnable = (Runnable) this.payload;
                HubConnection connection;
                // The state is reset and the connection detached under the lock, so the slow stop
                // below runs without holding it.
                synchronized (signalRManager.lock) {
                    signalRManager.manualDisconnect = true;
                    connection = signalRManager.connection;
                    signalRManager.connection = null;
                    signalRManager.connecting = false;
                    signalRManager.reconnectAttempts = 0;
                }
                if (connection != null && connection.getConnectionState() != HubConnectionState.DISCONNECTED) {
                    try {
                        Log.d("####", "SignalRTool-disconnect: stopping connection...");
                        Completable stop = connection.stop();
                        stop.getClass();
                        // The blocking observer makes this call wait until stop completes or
                        // fails, so the callback below runs only after shutdown.
                        BlockingMultiObserver waiter = new BlockingMultiObserver();
                        stop.subscribe(waiter);
                        waiter.await();
                        Log.d("####", "SignalRTool-disconnect: stopped");
                    } catch (Exception e3) {
                        // Stop errors are only logged; the callback still runs.
                        Log.e("####", "SignalRTool-disconnect error: " + e3.getMessage(), e3);
                    }
                }
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 10:
                DataAnalysisActivity dataAnalysisActivity = (DataAnalysisActivity) this.target;
                FragmentHost fragmentHost2 = (FragmentHost) this.payload;
                int defaultIndex = DataAnalysisActivity.DEFAULT_INDEX;
                dataAnalysisActivity.getClass();
                // Unlike the register screen, this copies the page's last measured height without
                // measuring again and reapplies it even when unchanged.
                int measuredHeight2 = fragmentHost2.rootView.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams2 = dataAnalysisActivity.viewPager.getLayoutParams();
                layoutParams2.height = measuredHeight2;
                dataAnalysisActivity.viewPager.setLayoutParams(layoutParams2);
                return;
            case 11:
                JobService jobService = (JobInfoSchedulerService) this.target;
                JobParameters jobParameters = (JobParameters) this.payload;
                int schedulerState = JobInfoSchedulerService.m;
                // False tells the job scheduler not to reschedule this job.
                jobService.jobFinished(jobParameters, false);
                return;
            case 12:
                com.google.android.material.datepicker.DateFieldWatcher dateTextWatcher = (com.google.android.material.datepicker.DateFieldWatcher) this.target;
                String input = (String) this.payload;
                TextInputLayout textInputLayout = dateTextWatcher.m;
                Context context2 = textInputLayout.getContext();
                String string = context2.getString(R.string.mtrl_picker_invalid_format);
                // Spaces in the input and in the example date become U+00A0 no-break spaces, so no
                // line of the error wraps inside a date.
                String useFormat = String.format(context2.getString(R.string.mtrl_picker_invalid_format_use), input.replace(' ', (char) 160));
                String string2 = context2.getString(R.string.mtrl_picker_invalid_format_example);
                // The example shows today's date at midnight, formatted with the watcher's own
                // formatter.
                Date date = new Date(com.google.android.material.datepicker.PickerDates.todayAtMidnight().getTimeInMillis());
                String example = dateTextWatcher.o.format(date);
                textInputLayout.setError(string + "\n" + useFormat + "\n" + String.format(string2, example.replace(' ', (char) 160)));
                dateTextWatcher.a();
                return;
            case 13:
                DeferredProvider deferredProvider = (DeferredProvider) this.target;
                ValueSource source = (ValueSource) this.payload;
                // A provider may be set only once: once provider is no longer NONE, later calls
                // throw.
                if (deferredProvider.provider != DeferredProvider.NONE) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderHandler providerHandler;
                // The pending handler is swapped out and the source installed under the lock; the
                // handler is then called outside it.
                synchronized (deferredProvider) {
                    providerHandler = deferredProvider.handler;
                    deferredProvider.handler = null;
                    deferredProvider.provider = source;
                }
                providerHandler.handle(source);
                return;
            case 14:
                ProviderSet providerSet = (ProviderSet) this.target;
                ValueSource valueSource = (ValueSource) this.payload;
                Object entry = valueSource;
                synchronized (providerSet) {
                    Set set2 = providerSet.providers;
                    // Once values exists, sources are resolved at once and their values stored;
                    // before that the source itself is kept in providers.
                    if (providerSet.values != null) {
                        set2 = providerSet.values;
                        entry = valueSource.get();
                    }
                    set2.add(entry);
                }
                return;
            case 16:
                ThreadSettings threadSettings = (ThreadSettings) this.target;
                Runnable runnable2 = (Runnable) this.payload;
                // The priority and StrictMode policy apply to the current thread and stay in force
                // after the task returns; a null policy keeps the existing one.
                android.os.Process.setThreadPriority(threadSettings.priority);
                StrictMode.ThreadPolicy threadPolicy = threadSettings.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable2.run();
                return;
            case 17:
                Callable callable = (Callable) this.target;
                TaskHolder taskHolder = (TaskHolder) this.payload;
                try {
                    // The call's result or any Exception completes the holder's future; Errors are
                    // not caught and propagate.
                    Object result = callable.call();
                    ResultFuture future = (ThreadFuture) taskHolder.future;
                    int futureCounter = ThreadFuture.counter;
                    future.set(result);
                    return;
                } catch (Exception e4) {
                    ResultFuture failedFuture = (ThreadFuture) taskHolder.future;
                    int failedCounter = ThreadFuture.counter;
                    failedFuture.setException(e4);
                    return;
                }
            case 18:
                FlushTask flushTask = (FlushTask) this.target;
                CountDownLatch countDownLatch = (CountDownLatch) this.payload;
                flushTask.getClass();
                try {
                    EventTransport transport = flushTask.transport;
                    app.event.Priority priority = app.event.Priority.HIGHEST;
                    // Only an EventTransport is rescheduled at highest priority; anything else
                    // logs a warning under the ForcedSender tag when warn logging is enabled.
                    if (transport instanceof EventTransport) {
                        DeliveryContext deliveryContext = transport.context.withPriority(priority);
                        DeliveryRuntime.getInstance().scheduler.schedule(deliveryContext, 1);
                    } else {
                        String tag = Logger.tag("ForcedSender");
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport));
                        }
                    }
                } catch (SQLException ignored) {
                }
                // The latch is released after success or a swallowed SQLException, so a thread
                // waiting on the flush is not left blocked by a database error.
                countDownLatch.countDown();
                return;
            case 19:
                MessageChannel messageChannel2 = (MessageChannel) this.target;
                Runnable runnable3 = (Runnable) this.payload;
                messageChannel2.getClass();
                // Runs the given runnable after only a null check on the channel.
                runnable3.run();
                return;
            case 20:
                ((MessageChannel) this.target).fail((Throwable) this.payload);
                return;
        }
    }
}
