package app.base;

import android.view.View;

/**
 * The content of a BottomDialog: the layout to inflate, and the code that binds the inflated view.
 * bindView gets the dialog hosting the view, so its buttons can dismiss it.
 */
public abstract class BaseDialog {
    public final int layoutId;

    public BaseDialog(int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract void bindView(View view, Object dialog);
}
