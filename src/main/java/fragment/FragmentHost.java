package fragment;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the app's fragments (the pages of MainActivity, the login and register tabs, the
 * statistics pages): a fragment that keeps the view it created as rootView, so the activity can
 * measure the current page.
 */
public class FragmentHost extends c1.BaseFragment {

    /** The fragment's created view; null until its view is created. */
    public View rootView;

    /**
     * Keeps the created view as rootView unless the subclass already set it while creating it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootView == null || !isInside(rootView, view)) {
            rootView = view;
        }
    }

    private static boolean isInside(View child, View root) {
        for (View v = child; v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }
}
