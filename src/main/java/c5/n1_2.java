package c5;

/**
 * Work of the measurement part e2_2 run on its own thread; kind 3 registers its pending trigger
 * URIs.
 */
public final class n1_2 implements Runnable {
    public final e2_2 component;
    public final int kind;

    public n1_2(e2_2 component, int kind) {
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
