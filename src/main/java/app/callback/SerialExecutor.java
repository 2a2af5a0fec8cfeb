/*
 * An executor with two modes that share fields. In mode 0 it queues tasks and passes them to the
 * delegate one at a time. Each task is wrapped in a TaskRunner whose finish calls scheduleNext,
 * which chains the next one. In mode 1 it forwards straight to the delegate; if that throws, it
 * reports the failure to the tokens or the completion source and then rethrows. In mode 1, lock,
 * queue and activeTask hold those objects instead.
 */
package app.callback;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final Object lock;
    public final Executor delegate;
    public final Object queue;
    public Object activeTask;
    public final int kind;

    public SerialExecutor(BackgroundExecutor executor) {
        this.kind = 0;
        this.lock = new Object();
        this.queue = new ArrayDeque<>();
        this.delegate = executor;
    }

    public SerialExecutor(Executor executor, tasks.CancellationToken token1, tasks.CancellationToken token2,
            tasks.TaskCompletionSource tcs) {
        this.kind = 1;
        this.delegate = executor;
        this.lock = token1;
        this.queue = token2;
        this.activeTask = tcs;
    }

    /**
     * Valid only in mode 0. An empty queue leaves activeTask null, which lets the next execute
     * call restart the chain.
     */
    public final void scheduleNext() {
        synchronized (this.lock) {
            final Runnable runnable = (Runnable) ((Queue) this.queue).poll();
            this.activeTask = runnable;
            if (runnable != null) {
                this.delegate.execute((Runnable) this.activeTask);
            }
        }
    }

    @Override
    public final void execute(final Runnable runnable) {
        switch (kind) {
            case 0:
                synchronized (lock) {
                    ((Queue) this.queue).add(new TaskRunner(this, 0, runnable));
                    // A running task will call scheduleNext when it ends, so only an idle executor
                    // starts a task here.
                    if (this.activeTask == null) {
                        scheduleNext();
                    }
                }
                return;
            default:
                try {
                    this.delegate.execute(runnable);
                    return;
                } catch (RuntimeException e) {
                    // A cancelled first token turns the rejection into cancelling the second
                    // token; otherwise the completion source fails with the same exception.
                    if (((tasks.CancellationToken) this.lock).isCancelled()) {
                        ((tasks.CancellationToken) this.queue).cancel();
                    } else {
                        ((tasks.TaskCompletionSource) this.activeTask).setException(e);
                    }
                    throw e;
                }
        }
    }
}
