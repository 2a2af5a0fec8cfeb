/*
 * Click listener tied to one NavigationBar slot: indices 0 and 1 pass the clicked view to
 * bar.callback.onViewDetached, while 2 and every other index pass it to onViewAttached.
 */
package app.support;

import android.view.View;

import com.talrorex.pandaunion.util.NavigationBar;

public final class NavigationClickListener implements View.OnClickListener {
    public final int index;
    public final NavigationBar bar;

    public NavigationClickListener(NavigationBar bar,int index) {
        this.index = index;
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        // bar.callback is read at click time, so a null callback makes the click do nothing; index
        // 7, for example, falls to the default branch.
        switch (index) {
            case 0: {
                if (bar.callback != null) {
                    bar.callback.onViewDetached(view);
                }
                break;
            }
            case 1: {
                if (bar.callback != null) {
                    bar.callback.onViewDetached(view);
                }
                break;
            }
            case 2: {
                if (bar.callback != null) {
                    bar.callback.onViewAttached(view);
                }
                break;
            }
            default: {
                if (bar.callback != null) {
                    bar.callback.onViewAttached(view);
                }
                break;
            }
        }
    }
}
