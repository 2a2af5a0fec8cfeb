/*
 * Kotlin Function1 callback for a segmented control. It forwards the selected index to one of four
 * screens, picked by kind: the login pager, the register pager, the case statistics report or the
 * data analysis pager. invoke casts its argument to Integer and unboxes it, so a null or
 * non-Integer argument throws.
 */
package app.login.ui;

import android.util.Log;

import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.login.RegisterForCNActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.workspace.statistic.CaseStatisticActivity;
import com.talrorex.pandaunion.workspace.statistic.DataAnalysisActivity;

import kotlin.jvm.functions.Function1;

public final class SegmentedSelectionListener implements Function1 {

    public final BaseActivity activity;
    /**
     * 0 is login, 1 register, 2 case statistics and any other value data analysis. The activity
     * passed in must be of the matching class, or the cast in selectSegment fails.
     */
    public final int kind;

    public SegmentedSelectionListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        selectSegment((Integer) value);
        // Returns null, so the caller gets no result from a selection.
        return null;
    }

    public final void selectSegment(final Integer value) {
        final int index;
        switch (kind) {
            case 0:
                LoginForCNActivity loginActivity = (LoginForCNActivity) this.activity;
                index = value;

                Log.d("####", "selectedSegmentedItem: " + index);
                loginActivity.selectedIndex = index;
                // The index is stored on the activity before the page change; true makes the pager
                // animate to the new page.
                loginActivity.viewPager.setCurrentItem(index, true);

                break;

            case 1:
                RegisterForCNActivity registerActivity = (RegisterForCNActivity) this.activity;
                index = value;

                Log.d("####", "selectedSegmentedItem: " + index);
                registerActivity.currentTab = index;
                registerActivity.viewPager.setCurrentItem(index, true);

                break;

            case 2:
                CaseStatisticActivity statisticActivity = (CaseStatisticActivity) this.activity;
                index = value;

                Log.d("####", "selectedSegmentedItem: " + index);
                // Unlike the other cases, this one reloads report data for the chosen unit instead
                // of switching pages.
                statisticActivity.timeUnit = index;
                statisticActivity.requestReport(index);

                break;

            default:
                DataAnalysisActivity analysisActivity = (DataAnalysisActivity) this.activity;
                index = value;

                Log.d("####", "selectedSegmentedItem: " + index);
                analysisActivity.selectedIndex = index;
                analysisActivity.viewPager.setCurrentItem(index, true);
        }
    }
}
