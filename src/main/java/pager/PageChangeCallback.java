package pager;

import android.util.Log;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.talrorex.pandaunion.caselist.CaseDetailedInfoLayout;
import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.login.RegisterForCNActivity;
import com.talrorex.pandaunion.workspace.statistic.DataAnalysisActivity;

import app.callback.TaskRunner;
import fragment.FragmentHost;

/**
 * Keeps a screen in step with its pager when the page changes, chosen by kind: 2
 * CaseDetailedInfoLayout fits the pager's height to the page; 3 LoginForCNActivity and 4
 * RegisterForCNActivity store the tab index and move the segmented control to it; 5
 * DataAnalysisActivity does the same and then fits the pager's height to the new page.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    public PageChangeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        Log.d("####", "onPageSelected: " + position);
        switch (kind) {
            case 2: {
                ((CaseDetailedInfoLayout) target).adjustPagerHeight(position);
                break;
            }
            case 3: {
                LoginForCNActivity activity = (LoginForCNActivity) target;
                activity.selectedIndex = position;
                if (activity.segmentedControl != null) {
                    activity.segmentedControl.queueSelection(position, true);
                }
                break;
            }
            case 4: {
                RegisterForCNActivity activity = (RegisterForCNActivity) target;
                activity.currentTab = position;
                if (activity.segmentedControl != null) {
                    activity.segmentedControl.queueSelection(position, true);
                }
                break;
            }
            default: {
                DataAnalysisActivity activity = (DataAnalysisActivity) target;
                activity.selectedIndex = position;
                if (activity.segmentedControl != null) {
                    activity.segmentedControl.queueSelection(position, true);
                }
                if (activity.pagerAdapter != null) {
                    FragmentHost page = (FragmentHost) activity.pagerAdapter.getFragment(position);
                    if (page != null) {
                        View pageView = page.rootView;
                        // Measured after layout, so the pager takes the page's real height.
                        if (pageView != null) {
                            pageView.post(new TaskRunner(activity, 10, page));
                        }
                    }
                }
                break;
            }
        }
    }
}
