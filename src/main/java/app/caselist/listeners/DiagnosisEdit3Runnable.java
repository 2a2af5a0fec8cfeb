/*
 * Task for DiagnosisEdit3Activity whose action depends on kind. Kind 0 redraws the image rows for
 * the current tooth record. Kinds 1 to 4 all clear the activity's isNavigating flag, so it makes
 * no difference which of them a caller passes. Any other kind dismisses the activity's ActionMenu
 * if one is set.
 */
package app.caselist.listeners;

import kotlin.jvm.internal.Intrinsics;
import app.ui.widgets.ActionMenu;
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity;

public final class DiagnosisEdit3Runnable implements Runnable {
    public final DiagnosisEdit3Activity activity;
    public final int kind;

    public DiagnosisEdit3Runnable(DiagnosisEdit3Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DiagnosisEdit3Activity activity = this.activity;
                int i = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // currentItem must be set before this runs; checkNotNull throws a
                // NullPointerException when it is null, and no rows are refreshed.
                ToothRecord toothRecord = activity.currentItem;
                Intrinsics.checkNotNull(toothRecord);
                activity.refreshImageRows(toothRecord);
                break;
            case 1:
                DiagnosisEdit3Activity activity2 = this.activity;
                int i2 = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                // Cases 1 to 4 have identical bodies, each setting isNavigating to false.
                activity2.isNavigating = false;
                break;
            case 2:
                DiagnosisEdit3Activity activity3 = this.activity;
                int i3 = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                activity3.isNavigating = false;
                break;
            case 3:
                DiagnosisEdit3Activity activity4 = this.activity;
                int i4 = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                activity4.isNavigating = false;
                break;
            case 4:
                DiagnosisEdit3Activity activity5 = this.activity;
                int i5 = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity5, "this$0");
                activity5.isNavigating = false;
                break;
            default:
                DiagnosisEdit3Activity activity6 = this.activity;
                int i6 = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity6, "this$0");
                // The menu is kept in the disposable field; when that field is null, nothing
                // happens.
                ActionMenu actionMenu = activity6.disposable;
                if (actionMenu != null) {
                    actionMenu.dismiss();
                }
                return;
        }
    }
}
