package compress;

import java.util.HashMap;

/**
 * Collects the per-priority scheduler configs and the clock before the scheduler is made.
 */
public final class ImageCompressTask {
    public final int kind;
    public Object configs = new HashMap();
    public Object clock;

    public ImageCompressTask(int kind) {
        this.kind = kind;
    }
}
