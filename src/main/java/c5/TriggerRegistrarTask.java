package c5;

/**
 * Work of the measurement part TriggerRegistrar run on its own thread; kind 3 registers its
 * pending trigger URIs.
 */
public final class TriggerRegistrarTask implements Runnable {
    public final TriggerRegistrar component;
    public final int kind;

    public TriggerRegistrarTask(TriggerRegistrar component, int kind) {
        this.component = component;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            component.registerTriggers();
        }
    }
}
