package history;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

/**
 * Pull gestures of the communication history list: onRefresh (pull down) loads the first page
 * again, onLoadMore (pull up) asks for the page after pageIndex, 10 rows, with the current keyword.
 */
public final class RefreshLoadListener implements OnRefreshListener, OnLoadMoreListener {
    public final CommunicationHistoryActivity activity;

    public RefreshLoadListener(CommunicationHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        activity.loadCases(true);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // A next page is not asked for while the first page or another next page is loading.
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            ((SmartRefreshLayout) activity.refreshLayout).finishLoadMore(false);
            return;
        }
        if (activity.isBusy || activity.isPending) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("pageIndex", activity.pageIndex + 1);
            params.put("pageSize", 10);
            params.put("keyword", activity.keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.isPending = true;
        activity.pageTitle = activity.getString(R.string.unexpected_error);
        if (!new HttpRequester().post2(ApiUrls.getReplyHistoryUrl(), params, new CommunicationResponseCallback(activity, 1))) {
            activity.isPending = false;
            activity.showError(activity.pageTitle);
        }
    }
}
