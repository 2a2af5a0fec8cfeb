/*
 * Pull-to-refresh and load-more handler for the partners list. A refresh notifies the adapter and
 * asks the activity to reload partners from the start. Loading more posts a request for the next
 * page: pageIndex + 1, 10 per page, and the current keyword. The reply goes to a
 * PartnersResponseHandler in mode 1, which advances pageIndex on a non-empty page and clears the
 * lock set here.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.PartnersActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class PartnersRefreshListener implements OnRefreshListener, OnLoadMoreListener {
    public final PartnersActivity activity;

    public PartnersRefreshListener(PartnersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        PartnersActivity pa = activity;
        AppUtils.getInstance();
        // Without a network a toast is shown, the footer is closed, and no flags change.
        if (AppUtils.isNetworkConnected()) {
            // isBusy guards a full reload and isLocked guards a page load. While either is set,
            // the footer is simply closed, so no second page request is sent while one is pending.
            if (!pa.isBusy && !pa.isLocked) {
                ApiUrls.getInstance();
                String url = ApiUrls.getDeviceScanLinkUrl();
                JSONObject params = new JSONObject();
                try {
                    params.put("pageIndex", pa.pageIndex + 1);
                    params.put("pageSize", 10);
                    params.put("keyword", pa.keyword);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The lock is set before sending. PartnersResponseHandler mode 1 clears it on both
                // success and failure.
                pa.isLocked = true;
                pa.showLoading();
                // pageTitle is preset to the generic error text, which showError displays if
                // sending fails here or if the response handler reports a failure.
                pa.pageTitle = pa.getString(R.string.unexpected_error);
                HttpRequester httpRequester = new HttpRequester();
                if (!httpRequester.post2(url, params, new PartnersResponseHandler(pa, 1))) {
                    pa.showError(pa.pageTitle);
                }
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            AppUtils.showNoInternetToast();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        PartnersActivity pa = activity;
        MultiListAdapter adapter = pa.partnersAdapter;
        // The adapter may not exist yet; in that case the reload still goes ahead.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pa.loadPartners(true);
    }
}
