/*
 * Handles the pull gestures of the history screen's refresh layout. onRefresh calls d() on the
 * adapter before activity.loadHistory(true). onLoadMore posts a request for the page after
 * activity.pageIndex to the task paging URL and sends the response to a DsdHistoryResponseCallback
 * in mode 2. The activity's isBusy and loadingMore flags keep page requests from overlapping:
 * loadingMore is raised here and cleared by HistoryRefreshRunnable in mode 1.
 */
package app.dsd.listener;

import androidx.recyclerview.widget.RowAdapter;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

/**
 * onRefresh notifies the adapter and reloads the history; onLoadMore requests the next page.
 */
public final class HistoryRefreshListener implements OnRefreshListener, OnLoadMoreListener {
    public final DSDHistoryActivity activity;

    public HistoryRefreshListener(DSDHistoryActivity activity) {
        this.activity = activity;
    }

    // Loads the next page of history
    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        DSDHistoryActivity activity = this.activity;
        AppUtils.getInstance();
        // Without a network only a toast is shown, and the refresh layout is not told to finish
        // here.
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
        } else if (activity.isBusy || activity.loadingMore) {
        } else {
            ApiUrls.getInstance();
            String taskPagingUrl = ApiUrls.getTaskPagingUrl();
            JSONObject jSONObject = new JSONObject();
            try {
                // Asks for the next page with a fixed size of 20; for example, pageIndex 2 sends
                // pageIndex 3 and pageSize 20. pageIndex itself is not advanced here.
                jSONObject.put("pageIndex", activity.pageIndex + 1);
                jSONObject.put("pageSize", 20);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // loadingMore is raised before the request goes out, so a second gesture during it is
            // dropped by the check above.
            activity.loadingMore = true;
            activity.showLoading();
            // pageTitle is preset to the unexpected-error text so that the message is ready if
            // post2 returns false.
            activity.pageTitle = activity.getString(R.string.unexpected_error);
            HttpRequester httpRequester = new HttpRequester();
            // A false return from post2 counts as a failed send and is reported through
            // onLoadFailed with that preset message.
            if (!httpRequester.post2(taskPagingUrl, jSONObject,
                    new DsdHistoryResponseCallback(activity, 2))) {
                activity.onLoadFailed(activity.pageTitle);
            }
        }
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        DSDHistoryActivity activity = this.activity;
        RowAdapter adapter = activity.adapter;
        if (adapter != null) {
            adapter.d();
        }
        activity.loadHistory(true);
    }
}
