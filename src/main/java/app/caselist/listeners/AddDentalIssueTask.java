/*
 * Runnable that performs one deferred step on an AddDentalIssueActivity, picked by its mode:
 * refresh the images of the current issue, reset the navigation flag, or dismiss the action menu.
 * Each instance keeps its host activity and mode and does its step when run.
 */
package app.caselist.listeners;

import app.ui.widgets.ActionMenu;

import com.talrorex.pandaunion.caselist.AddDentalIssueActivity;
import kotlin.jvm.internal.Intrinsics;

public final class AddDentalIssueTask implements Runnable {

    /**
     * 0 refreshes images, 1 and 2 both reset isNavigating, and any other value dismisses the
     * subscription menu.
     */
    public final int mode;
    public final AddDentalIssueActivity activity;

    public AddDentalIssueTask(AddDentalIssueActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        AddDentalIssueActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = AddDentalIssueActivity.defaultTag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ToothRecord record = activity.currentIssue;
                // Throws a NullPointerException if no current issue is set when mode 0 runs.
                Intrinsics.checkNotNull(record);
                activity.refreshImages(record);
                break;
            case 1:
                int i1 = AddDentalIssueActivity.defaultTag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Sets the flag back to false; modes 1 and 2 do exactly the same thing.
                activity.isNavigating = false;
                break;
            case 2:
                int i2 = AddDentalIssueActivity.defaultTag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.isNavigating = false;
                break;
            default:
                int i3 = AddDentalIssueActivity.defaultTag;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActionMenu menu = activity.subscription;
                // A menu that is still null when this runs is skipped.
                if (menu != null) {
                    menu.dismiss();
                }
        }
    }
}
