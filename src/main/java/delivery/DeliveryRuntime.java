package delivery;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide delivery state; its scheduler records which contexts are due to be uploaded.
 */
public final class DeliveryRuntime {
    /** Keeps upload requests: the context and the attempt number. */
    public static final class Scheduler {
        public final List<DeliveryContext> pending = new ArrayList<>();

        public synchronized void schedule(DeliveryContext context, int attempt) {
            if (!pending.contains(context)) {
                pending.add(context);
            }
        }
    }

    private static volatile DeliveryRuntime instance;

    public final Scheduler scheduler = new Scheduler();

    public static DeliveryRuntime getInstance() {
        if (instance == null) {
            synchronized (DeliveryRuntime.class) {
                if (instance == null) {
                    instance = new DeliveryRuntime();
                }
            }
        }
        return instance;
    }
}
