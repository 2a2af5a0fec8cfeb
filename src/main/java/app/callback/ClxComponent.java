package app.callback;

import callbacks.ReplyClickListener;

/**
 * The crash reporting analytics component: where breadcrumbs are reported.
 */
public final class ClxComponent {
    public final CallbackDispatcher container;
    public final ReplyClickListener listener;

    public ClxComponent(CallbackDispatcher container, ReplyClickListener listener) {
        this.container = container;
        this.listener = listener;
    }
}
