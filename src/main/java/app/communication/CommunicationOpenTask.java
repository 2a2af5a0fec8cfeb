package app.communication;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;

/**
 * UI steps of the communication history screen, chosen by kind. 0: a page could not be loaded.
 * 2 and 3: a page of rows was added (3: the last one). 1: runs a short while after a history row
 * was tapped; the tap gate of the screen opens again, so the next row can be opened.
 */
public final class CommunicationOpenTask implements Runnable {
    public final CommunicationHistoryActivity activity;
    public final int kind;

    public CommunicationOpenTask(CommunicationHistoryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // A page could not be loaded: the indicators stop; an empty list says so.
                activity.hideLoading();
                SmartRefreshLayout layout = (SmartRefreshLayout) activity.refreshLayout;
                layout.finishRefresh(false);
                layout.finishLoadMore(false);
                if (activity.items.isEmpty()) {
                    activity.showNoFound(activity.pageTitle);
                }
                return;
            }
            case 2:
            case 3: {
                // A page was added to items; 3 when it was the last one.
                activity.hideLoading();
                SmartRefreshLayout layout = (SmartRefreshLayout) activity.refreshLayout;
                layout.finishRefresh(true);
                layout.resetNoMoreData();
                if (kind == 3) {
                    layout.finishLoadMoreWithNoMoreData();
                } else {
                    layout.finishLoadMore(true);
                }
                activity.adapter.notifyDataSetChanged();
                if (activity.items.isEmpty()) {
                    activity.showNoFound(activity.getString(R.string.no_data));
                } else {
                    activity.hideNoFoundLayout();
                }
                return;
            }
            default:
                activity.isLoading = false;
        }
    }
}
