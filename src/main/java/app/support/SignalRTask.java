package app.support;

import app.callback.TaskRunner;

/**
 * Background work on the SignalR connection. Kind 0 stops the connection and waits for the stop
 * (run on its own thread when the application terminates).
 */
public final class SignalRTask implements Runnable {
    public final SignalRManager manager;
    public final int kind;

    public SignalRTask(SignalRManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                new TaskRunner(manager, 9, null).run();
                break;
            default:
                break;
        }
    }
}
