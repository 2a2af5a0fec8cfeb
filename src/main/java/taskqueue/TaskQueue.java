package taskqueue;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Runs the tasks given to it one after another, each on the executor it was given with, in the
 * order they were enqueued; a task starts only after the one before it has finished.
 */
public final class TaskQueue {
    private final Object lock = new Object();
    private final Queue<Runnable> pending = new ArrayDeque<>();
    private boolean running = false;

    public final void enqueue(Runnable task, Executor executor) {
        synchronized (lock) {
            pending.add(() -> executor.execute(() -> {
                try {
                    task.run();
                } finally {
                    runNext();
                }
            }));
            if (running) {
                return;
            }
            running = true;
        }
        runNext();
    }

    private void runNext() {
        Runnable next;
        synchronized (lock) {
            next = pending.poll();
            if (next == null) {
                running = false;
                return;
            }
        }
        try {
            next.run();
        } catch (RuntimeException e) {
            // The executor refused the task: go on with the rest and report the refusal.
            runNext();
            throw e;
        }
    }
}
