/*
 * Runs app startup off the calling thread in two steps. Kind 0 creates a one-thread pool and
 * submits a kind 1 copy of this task to it. Any other kind calls StartupHelper.launch with the
 * context, a TaskExecutor(11), the default options and false.
 */
package app.storage;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tasks.TaskExecutor;
import util.StartupHelper;

public final class StartupTask implements Runnable {

    public final int kind;

    public final Context context;

    public StartupTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // With a core size of 0 and zero keep-alive, the single worker thread ends as soon
                // as the queue is empty, so the pool is never shut down explicitly.
                Executor executor = new ThreadPoolExecutor(
                        0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
                executor.execute(new StartupTask(context, 1));
                break;
            }
            default: {
                StartupHelper.launch(context, new TaskExecutor(11), StartupHelper.DEFAULT_OPTIONS, false);
            }
        }
    }
}
