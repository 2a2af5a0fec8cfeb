package f5;

import java.util.concurrent.Executor;

import tasks.MainExecutor;

/**
 * The executors task listeners are told on: a runs each listener on the main thread.
 */
public final class k_2 {
    public static final Executor a = new MainExecutor();

    private k_2() {
    }
}
