package tasks;

import java.util.concurrent.Executor;

import app.callback.DirectExecutor;

/**
 * The executors task listeners are given. mainThread (also named mainExecutor, MAIN and executor
 * by its callers) runs work on the main thread; direct runs it at once on the calling thread.
 */
public final class ThreadExecutors {

    public static final MainExecutor mainThread = new MainExecutor();
    public static final Executor mainExecutor = mainThread;
    public static final Executor MAIN = mainThread;
    public static final Executor executor = mainThread;
    public static final DirectExecutor direct = new DirectExecutor();

    private ThreadExecutors() {
    }
}
