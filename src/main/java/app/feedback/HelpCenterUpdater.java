/*
 * Refreshes the help-center screen on the UI thread after a load. Depending on mode, it clears the
 * pending-load flag, copies loaded items into the displayed list, toggles the no-results message,
 * notifies the adapter and sets the list background. HelpCenterCallback posts modes 1 and 2 right
 * after posting its own list replacement, so by the time run executes the lists already hold the
 * new items.
 */
package app.feedback;

import app.support.AppColors;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.HelpCenterActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class HelpCenterUpdater implements Runnable {
    public final int mode; // 0-clear pending load, 1-show loaded items, 2-show results and set background, other-refresh
    public final HelpCenterActivity activity;

    public HelpCenterUpdater(HelpCenterActivity context, int mode) {
        super();

        this.mode = mode;
        activity = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.pendingLoad = false;
                break;

            case 1:
                activity.hideLoading();
                final ArrayList<JSONObject> allItems = activity.allItems;

                // An empty load leaves filteredItems as it was, so the previous results stay on
                // screen. The no-results message appears only if filteredItems was already empty.
                if (allItems.size() > 0) {
                    final ArrayList<JSONObject> filteredItems = activity.filteredItems;
                    filteredItems.clear();
                    filteredItems.addAll(allItems);
                }

                if (activity.filteredItems.size() > 0) {
                    activity.hideNoFoundLayout();
                } else {
                    activity.showNoFound(activity.getString(R.string.no_item_found));
                }

                // With no adapter yet, only the no-results state changes.
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;

            case 2:
                activity.hideLoading();

                if (activity.filteredItems.size() > 0) {
                    activity.hideNoFoundLayout();
                } else {
                    activity.showNoFound(activity.getString(R.string.no_item_found));
                }

                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }

                activity.recyclerView.setBackgroundColor(AppColors.white);
                break;

            // Unlike modes 1 and 2, this branch neither notifies the adapter nor changes the
            // background.
            default:
                activity.hideLoading();

                if (activity.filteredItems.size() > 0) {
                    activity.hideNoFoundLayout();
                } else {
                    activity.showNoFound(activity.getString(R.string.no_item_found));
                }
                break;
        }
    }
}
