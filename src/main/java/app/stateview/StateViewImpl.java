package app.stateview;

import android.view.View;

/**
 * The view that shows a screen's state (loading, empty, content), kept by a DelegateHolder.
 */
public class StateViewImpl {
    public final View view;

    public StateViewImpl(View view) {
        this.view = view;
    }
}
