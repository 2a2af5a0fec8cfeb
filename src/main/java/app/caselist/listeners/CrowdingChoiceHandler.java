/*
 * Applies an item selection from one of three action menus on a DiagnosisEdit2Activity, with the
 * mode naming the menu. Each branch marks the chosen position on its menu and posts a
 * DiagnosisEditTask that dismisses that same menu 100 ms later. It then stores the position in a
 * static AppState field and writes the matching label, prefixed with a bullet, into the menu's
 * text view. Because the dismiss is posted, it runs after this method has returned and the label
 * has been written.
 */
package app.caselist.listeners;

import android.os.Handler;
import android.widget.TextView;

import app.diagnosis.CrowdingLabels;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuItem;
import app.ui.widgets.OnItemSelectListener;

import com.talrorex.pandaunion.caselist.DiagnosisEdit2Activity;
import kotlin.jvm.internal.Intrinsics;

public final class CrowdingChoiceHandler implements OnItemSelectListener {

    /**
     * 0 drives menuCrowding1, 1 drives menuCrowding2, any other value drives menuCoverage; these
     * pair with DiagnosisEditTask modes 2, 3 and 1 in turn.
     */
    public final int mode;
    public final DiagnosisEdit2Activity activity;

    public CrowdingChoiceHandler(DiagnosisEdit2Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemChanged(int position, Object data) {
        int mode = this.mode;
        // The cast requires data to be an ActionMenuItem or null.
        ActionMenuItem menuItem = (ActionMenuItem) data;
        DiagnosisEdit2Activity activity = this.activity;
        switch (mode) {
            case 0:
                int i = DiagnosisEdit2Activity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // If the menu is null, only the marking is skipped; the delayed dismiss, the state
                // update and the label still run.
                ActionMenu menu = activity.menuCrowding1;
                if (menu != null) {
                    menu.setSelection(position);
                }

                (new Handler()).postDelayed(new DiagnosisEditTask(activity, 2), 100L);

                activity.getDiagnosisState();
                // The position is stored in the static AppState.pageIndex, and the label below is
                // read back from that field; for example, position 2 stores 2 and shows the
                // crowding label for 2.
                AppState.pageIndex = position;

                TextView tv = activity.upperLeftView;
                // A null text view throws UninitializedPropertyAccessException naming
                // upperCrowdingTV, after the state has already been updated.
                if (tv != null) {
                    activity.getDiagnosisState();
                    tv.setText("• " + activity.getString(CrowdingLabels.getCrowdingLabel(AppState.pageIndex)));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("upperCrowdingTV");
                    throw null;
                }
                break;
            case 1:
                int i1 = DiagnosisEdit2Activity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                ActionMenu menu1 = activity.menuCrowding2;
                if (menu1 != null) {
                    menu1.setSelection(position);
                }

                (new Handler()).postDelayed(new DiagnosisEditTask(activity, 3), 100L);

                activity.getDiagnosisState();
                // The lower menu's position goes to AppState.pageSize and is read back from there
                // for its label.
                AppState.pageSize = position;

                TextView tv1 = activity.lowerLeftView;
                if (tv1 != null) {
                    activity.getDiagnosisState();
                    tv1.setText("• " + activity.getString(CrowdingLabels.getCrowdingLabel(AppState.pageSize)));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("lowerCrowdingTV");
                    throw null;
                }
                break;
            default:
                int i2 = DiagnosisEdit2Activity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                ActionMenu menu2 = activity.menuCoverage;
                if (menu2 != null) {
                    menu2.setSelection(position);
                }

                (new Handler()).postDelayed(new DiagnosisEditTask(activity, 1), 100L);

                activity.getDiagnosisState();
                // The coverage branch uses AppState.totalCount and takes its label from
                // getOverlayLabel instead of getCrowdingLabel.
                AppState.totalCount = position;

                TextView tv2 = activity.overlayView;
                if (tv2 != null) {
                    activity.getDiagnosisState();
                    tv2.setText("• " + activity.getString(CrowdingLabels.getOverlayLabel(AppState.totalCount)));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayTV");
                    throw null;
                }
                break;
        }
    }
}
