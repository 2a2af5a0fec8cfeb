/*
 * Base for detector clients that share a Detector through its reference count. The constructor
 * increments the count and submits an empty task on the given executor, tied to the releaser's
 * token. close, also triggered by the lifecycle ON_DESTROY event, runs at most once because of the
 * closed flag. It cancels the releaser, requires a positive count, and queues a DispatchRunnable
 * for the detector on the same executor.
 */
package mlkit.vision;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.dispatch.DispatchRunnable;
import app.support.Analytics;

import taskqueue.TaskQueue;

import tasks.CancellationToken;
import tasks.TaskCompletionSource;

import logging.ReplyClickListener;

import detection.Detector;

import androidx.core.util.Preconditions;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class MobileVisionBase implements Closeable, LifecycleObserver {

    public static final ReplyClickListener logger = new ReplyClickListener("MobileVisionBase");
    /**
     * Set on the first close; every later call returns at once.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final Executor executor;
    public final Detector detector;
    public final CancellationToken releaser;

    public MobileVisionBase(Detector detector, Executor executor) {
        this.detector = detector;
        releaser = new CancellationToken(1);
        this.executor = executor;

        ((AtomicInteger) detector.refCount).incrementAndGet();
        // close cancels releaser, whose token is passed here with the empty callable. Failures go
        // to Analytics.ON_FAILURE.
        detector.runAsync(executor, EmptyCallable.instance, (CancellationToken) releaser.token)
            .addOnFailureListener(Analytics.ON_FAILURE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public synchronized void close() {
        if (closed.getAndSet(true)) return;

        releaser.cancel();
        Detector detector = this.detector;
        Executor executor = this.executor;

        // Throws IllegalStateException when the count is zero or less, for example if close runs
        // without a matching constructor increment.
        Preconditions.checkState(((AtomicInteger) detector.refCount).get() > 0);

        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        DispatchRunnable releaser = new DispatchRunnable(detector, taskCompletionSource,  25);
        ((TaskQueue) detector.taskQueue).enqueue(releaser, executor);
    }
}
