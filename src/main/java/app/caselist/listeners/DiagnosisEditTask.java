/*
 * Runnable that performs one deferred step on a DiagnosisEdit2Activity, picked by its mode: 0
 * resets isNavigating, 1 dismisses menuCoverage, 2 dismisses menuCrowding1, and any other value
 * dismisses menuCrowding2. CrowdingChoiceHandler posts modes 1, 2 and 3 after a selection, so the
 * matching menu closes 100 ms later.
 */
package app.caselist.listeners;

import app.ui.widgets.ActionMenu;

import com.talrorex.pandaunion.caselist.DiagnosisEdit2Activity;
import kotlin.jvm.internal.Intrinsics;

public final class DiagnosisEditTask implements Runnable {

    /**
     * Modes 1, 2 and 3 match CrowdingChoiceHandler's coverage, first crowding and second crowding
     * branches, in that order.
     */
    public final int mode;
    public final DiagnosisEdit2Activity activity;

    public DiagnosisEditTask(DiagnosisEdit2Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        DiagnosisEdit2Activity activity = this.activity;
        switch (mode) {
            case 0:
                int i = DiagnosisEdit2Activity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.isNavigating = false;
                break;
            case 1:
                int i1 = DiagnosisEdit2Activity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                ActionMenu menu = activity.menuCoverage;
                // Each dismiss skips a menu that is null at the time the task runs.
                if (menu != null) {
                    menu.dismiss();
                }
                break;
            case 2:
                int i2 = DiagnosisEdit2Activity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                ActionMenu menu1 = activity.menuCrowding1;
                if (menu1 != null) {
                    menu1.dismiss();
                }
                break;
            default:
                int i3 = DiagnosisEdit2Activity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                ActionMenu menu2 = activity.menuCrowding2;
                if (menu2 != null) {
                    menu2.dismiss();
                }
        }
    }
}
