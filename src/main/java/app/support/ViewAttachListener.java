package app.support;

import android.view.View;

/**
 * Button callback of a NavigationBar (given to NavigationBar.setup). NavigationClickListener calls
 * onViewDetached for the left buttons (back) and onViewAttached for the right buttons (action),
 * passing the clicked view.
 */
public interface ViewAttachListener {

    void onViewAttached(View view);

    void onViewDetached(View view);
}
