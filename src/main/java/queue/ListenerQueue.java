package queue;

import java.util.ArrayDeque;
import java.util.Queue;

import tasks.TaskImpl;
import tasks.TaskListener;

/**
 * The listeners waiting on one task, in the order they were added. flush tells each one the
 * finished task's outcome and takes it off the queue, so each is told once.
 */
public final class ListenerQueue {
    public final Object lock = new Object();
    public final Queue<TaskListener> queue = new ArrayDeque<>();

    public final void add(TaskListener listener) {
        synchronized (lock) {
            queue.add(listener);
        }
    }

    public final void flush(TaskImpl task) {
        while (true) {
            TaskListener next;
            synchronized (lock) {
                next = queue.poll();
            }
            if (next == null) {
                return;
            }
            next.onComplete(task);
        }
    }
}
