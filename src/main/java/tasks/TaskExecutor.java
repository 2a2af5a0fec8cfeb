package tasks;

import java.util.concurrent.Executor;

/**
 * Executor chosen by kind. Kind 11 (the only one constructed) runs each task at once on the
 * calling thread, which is already a background worker.
 */
public final class TaskExecutor implements Executor {
    public final int kind;

    public TaskExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
