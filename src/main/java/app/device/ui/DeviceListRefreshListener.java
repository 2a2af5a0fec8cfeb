/*
 * Serves the device list's pull-to-refresh and load-more gestures for DeviceManagementActivity.
 * Refresh notifies the adapter and hands a full reload to loadDevices(true). Load-more builds the
 * next page request itself and posts it, and the result goes to DeviceListCallback mode 1. The
 * activity's isBusy and isLocked flags gate load-more, and isLocked is set before the request so a
 * second one is not sent meanwhile.
 */
package app.device.ui;

import app.feedback.MultiTypeAdapter;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceListRefreshListener implements OnRefreshListener, OnLoadMoreListener
{
    public final DeviceManagementActivity activity;

    public DeviceListRefreshListener(DeviceManagementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout)
    {
        MultiTypeAdapter deviceAdapter = this.activity.deviceAdapter;
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }

        this.activity.loadDevices(true);
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout)
    {
        // Without a network connection, a toast is shown, the footer is closed and no request is
        // made.
        if (!AppUtils.getInstance().assertNetworkConnected()) {
            AppUtils.showNoInternetToast();
            refreshLayout.finishLoadMore();
            return;
        }

        // If either flag marks a load in progress, the call returns without finishing the footer.
        if (this.activity.isBusy || this.activity.isLocked)
            return;

        // filterMode picks the endpoint: 1 uses /auths, 2 uses /usable and any other value uses
        // /manageable.
        String urlPath = ApiUrls.getInstance().getDeviceScanCoreUrl() + "/manageable";
        if (this.activity.filterMode == 1) {
            urlPath = ApiUrls.getInstance().getDeviceScanCoreUrl() + "/auths";
        } else if (this.activity.filterMode == 2) {
            urlPath = ApiUrls.getInstance().getDeviceScanCoreUrl() + "/usable";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for the page after the current pageIndex, ten items per page; for example,
            // pageIndex 2 requests page 3.
            jsonObject.put("pageIndex", this.activity.pageIndex + 1);
            jsonObject.put("pageSize", 10);
            // Filter mode 1 sends the search text under number, and other modes send it under
            // keyword.
            if (this.activity.filterMode == 1)
                jsonObject.put("number", this.activity.keyword);
            else
                jsonObject.put("keyword", this.activity.keyword);

            JSONObject sorting = new JSONObject();
            sorting.put("number", "ascend");
            jsonObject.put("sorter", sorting);
            JSONObject filter = new JSONObject();
            jsonObject.put("filter", filter);
        } catch (JSONException jsonException) {
            // A JSON error is only printed, and the request is still sent with the fields already
            // put.
            jsonException.printStackTrace();
        }

        this.activity.isLocked = true;
        this.activity.showLoading();
        // The unexpected-error text is preset so the failure branch below has a message to show.
        this.activity.pageTitle = this.activity.getString(R.string.unexpected_error);
        HttpRequester httpRequester = new HttpRequester();
        boolean success = httpRequester.post2(urlPath, jsonObject, new DeviceListCallback(this.activity, 1));
        // A false result from post2 means nothing was sent, so the activity's error handler gets
        // the preset text.
        if (!success) {
            this.activity.onRequestError(this.activity.pageTitle);
        }
    }
}
