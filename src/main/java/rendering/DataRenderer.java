package rendering;

import chartutils.ViewPortHandler;

/**
 * Base of the chart renderers: each draws into the area its viewport handler describes.
 */
public abstract class DataRenderer {
    public final ViewPortHandler mViewPortHandler;

    public DataRenderer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }
}
