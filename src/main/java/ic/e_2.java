package ic;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's handle on the shared event bus, under the short names its callers use: b() for the
 * default bus, i/k to register and unregister a subscriber, e to post an event. Everything goes to
 * the served EventBus default instance.
 */
public final class e_2 {

    private static final e_2 DEFAULT = new e_2(EventBus.getDefault());

    private final EventBus bus;

    private e_2(EventBus bus) {
        this.bus = bus;
    }

    public static e_2 b() {
        return DEFAULT;
    }

    /** Posts the event to every subscriber registered for its type. */
    public void e(Object event) {
        bus.post(event);
    }

    /** Registers the subscriber's annotated methods. */
    public void i(Object subscriber) {
        bus.register(subscriber);
    }

    /** Unregisters the subscriber. */
    public void k(Object subscriber) {
        bus.unregister(subscriber);
    }
}
