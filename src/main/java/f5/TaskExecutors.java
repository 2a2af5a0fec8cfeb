package f5;

import java.util.concurrent.Executor;

import tasks.MainExecutor;

/**
 * The executors task listeners are told on: MAIN_THREAD runs each listener on the main thread.
 */
public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new MainExecutor();

    private TaskExecutors() {
    }
}
