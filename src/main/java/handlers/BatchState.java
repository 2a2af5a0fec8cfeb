package handlers;

import java.util.HashSet;
import java.util.Set;

import app.callback.CallbackDispatcher;
import callbacks.ReplyClickListener;

/**
 * The in-app messaging analytics component: the events it listens for and where it reports them.
 */
public final class BatchState {
    public final CallbackDispatcher container;
    public final ReplyClickListener listener;
    public final Set<String> eventNames = new HashSet<>();

    public BatchState(CallbackDispatcher container, ReplyClickListener listener) {
        this.container = container;
        this.listener = listener;
    }
}
