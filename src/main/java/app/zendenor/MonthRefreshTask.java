/*
 * Runnable that refreshes the month fragment after a request ends. It hides the loading view,
 * shows no_data when items is empty or hides the no-found view otherwise, and then calls the
 * adapter. Every taskType value runs these same steps.
 */
package app.zendenor;

import com.talrorex.pandaunion.R;

public final class MonthRefreshTask implements Runnable {

    /**
     * Chooses the switch branch; 0 and any other value behave alike.
     */
    public final int taskType;

    public final CaseDataByMonthFragment fragment;

    public MonthRefreshTask(CaseDataByMonthFragment fragment, int taskType) {
        this.taskType = taskType;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                this.fragment.hideLoading();
                if (this.fragment.items.size() > 0) {
                    this.fragment.hideNoFound();
                } else {
                    this.fragment.showNoFound(this.fragment.getString(R.string.no_data));
                }
                // The adapter may not be set yet, so it is called only when present.
                if (this.fragment.adapter != null) this.fragment.adapter.d();
                return;
            default:
                this.fragment.hideLoading();
                if (this.fragment.items.size() > 0) {
                    this.fragment.hideNoFound();
                } else {
                    this.fragment.showNoFound(this.fragment.getString(R.string.no_data));
                }
                if (this.fragment.adapter != null) this.fragment.adapter.d();
        }
    }
}
