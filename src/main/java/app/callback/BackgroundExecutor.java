/*
 * Hands each submitted task to a fixed-size thread pool; tasks beyond the thread count wait in its
 * queue.
 */
package app.callback;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a small pool of background threads.
 */
public final class BackgroundExecutor implements Executor {
    public final ExecutorService pool;

    public BackgroundExecutor(int threads) {
        // A threads value below 1 makes newFixedThreadPool throw IllegalArgumentException.
        this.pool = Executors.newFixedThreadPool(threads);
    }

    @Override
    public final void execute(Runnable command) {
        pool.execute(command);
    }
}
