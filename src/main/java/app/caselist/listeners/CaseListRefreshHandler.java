/*
 * One class acts both as an OkHttp response callback and as a pull-to-refresh listener, and mode
 * decides how target is cast in each role. As a callback, modes 0 and 1 read the StringCallback
 * from a CallbackHolder and other modes read it from a JsonRequester. A 2xx response with a body
 * passes the body text to onSuccess, another status passes "" to onFailure, and an IOException
 * passes its text to onFailure. As a refresh listener, mode 0 loads the next reply page for a
 * CaseReplyActivity and mode 1 loads the next notification page for a NotificationFragment. Mode 2
 * reloads devices for a DeviceBulkExtensionActivity, and other modes request the auth list for a
 * DeviceBulkExtensionFirstStepActivity. A mode that does not match the target's type fails with a
 * ClassCastException.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionFirstStepActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;

import app.clinic.model.SessionManager;
import app.notification.NotificationDataCallback;
import app.notification.NotificationFragment;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.CallbackHolder;
import app.support.HttpRequester;
import app.support.JsonRequester;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaseListRefreshHandler implements OnRefreshListener, Callback {
    public final int mode;
    /**
     * Its runtime type must match mode for whichever role this instance is used in.
     */
    public final Object target;

    public CaseListRefreshHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Object t = target;
        switch (mode) {
            case 0 -> {
                Log.d("#### Request", "onFailure:" + e.toString());
                // With no callback set, the failure is only logged.
                if (((CallbackHolder) t).callback != null) {
                    ((CallbackHolder) t).callback.onFailure(e.toString());
                }
            }
            case 1 -> {
                Log.d("#### Request", "onFailure:" + e.toString());
                if (((CallbackHolder) t).callback != null) {
                    ((CallbackHolder) t).callback.onFailure(e.toString());
                }
            }
            default -> {
                Log.d("#### Request", "onFailure:" + e.toString());
                if (((JsonRequester) t).callback != null) {
                    ((JsonRequester) t).callback.onFailure(e.toString());
                }
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Object t = target;
        String ts;
        switch (mode) {
            case 0 -> {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                String responseString;
                // isSuccessful covers 2xx codes. A successful response with a null body reaches no
                // callback.
                if (response.isSuccessful()) {
                    if (((CallbackHolder) t).callback != null) {
                        final ResponseBody body = response.body();
                        if (body != null) {
                            // string() reads the whole body into memory before it is handed to
                            // onSuccess on this OkHttp thread.
                            responseString = body.string();
                            Log.d("#### Request", "onResponse-ResponseString: " + responseString);
                            if (((CallbackHolder) t).callback != null) {
                                ((CallbackHolder) t).callback.onSuccess(responseString);
                            }
                        }
                    }
                } else if (((CallbackHolder) t).callback != null) {
                    ((CallbackHolder) t).callback.onFailure("");
                }
            }
            case 1 -> {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                String responseString;
                if (response.isSuccessful()) {
                    if (((CallbackHolder) t).callback != null) {
                        final ResponseBody body = response.body();
                        if (body != null) {
                            responseString = body.string();
                            Log.d("#### Request", "onResponse-ResponseString: " + responseString);
                            if (((CallbackHolder) t).callback != null) {
                                ((CallbackHolder) t).callback.onSuccess(responseString);
                            }
                        }
                    }
                } else if (((CallbackHolder) t).callback != null) {
                    ((CallbackHolder) t).callback.onFailure("");
                }
            }
            default -> {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    if (((JsonRequester) t).callback != null) {
                        final ResponseBody body = response.body();
                        if (body != null) {
                            ts = body.string();
                            Log.d("#### Request", "onResponse-ResponseString: " + ts);
                            if (((JsonRequester) t).callback != null) {
                                ((JsonRequester) t).callback.onSuccess(ts);
                            }
                        }
                    }
                } else if (((JsonRequester) t).callback != null) {
                    ((JsonRequester) t).callback.onFailure("");
                }
            }

        }
        // Runs after every mode, including when no callback existed and the body was never read,
        // so the response's resources are released.
        final ResponseBody remaining = response.body();
        if (remaining != null) {
            remaining.close();
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        Object t = target;
        switch (mode) {
            case 0 -> {
                CaseReplyActivity p = (CaseReplyActivity) t;
                // Without a valid token no request is made, and the branch ends by stopping the
                // refresh indicator.
                if (SessionManager.getInstance().hasValidToken()) {
                    if (!AppUtils.getInstance().isNetworkConnected()) {
                        AppUtils.showNoInternetToast();
                        if (p.refreshLayout == null) {
                            return;
                        }
                        ((SmartRefreshLayout) p.refreshLayout).finishRefresh(0);
                        return;
                    }
                    if (AppUtils.isBlank(p.caseId)) {
                        if (p.refreshLayout == null) {
                            return;
                        }
                        ((SmartRefreshLayout) p.refreshLayout).finishRefresh(0);
                        return;
                    }
                    // A reply page is already loading, so this pull returns without sending
                    // another request or stopping the indicator.
                    if (p.isBusy) {
                        return;
                    }

                    final String url;
                    JSONObject params;
                    url = ApiUrls.getInstance().getReplyPageUrl();
                    params = new JSONObject();

                    try {
                        // Requests the page after the current one, for example pageIndex 2 gives
                        // 3, with 10 replies per page filtered by the case id as keyword.
                        params.put("pageIndex", p.pageIndex + 1);
                        params.put("pageSize", 10);
                        params.put("keyword", p.caseId);
                        params.put("receiverId", AppUtils.getChatPeerId(p.caseData));
                        params.put("isAudio", false);
                    } catch (JSONException e) {
                        // A failed put is only logged, and the request is still sent with the
                        // fields added before it.
                        e.printStackTrace();
                    }

                    Log.d("#### Request-PARAMS", params.toString());

                    // Set before posting, so a second pull while this request is pending returns
                    // at the isBusy check.
                    p.isBusy = true;
                    p.showLoadingBlocker();
                    // Preset to the generic error text, which onLoadFailed shows when post2
                    // returns false.
                    p.pageTitle = p.getString(R.string.unexpected_error);
                    if (!new HttpRequester().post2(url, params, new ReplyCallback(p, 0))) {
                        p.onLoadFailed(p.pageTitle);
                    }
                    return;
                }

                if (p.refreshLayout == null) {
                    return;
                }
                ((SmartRefreshLayout) p.refreshLayout).finishRefresh(0);
            }
            case 1 -> {
                NotificationFragment p = (NotificationFragment) t;
                // Runs before the network and loading checks, so it happens on every pull in this
                // mode.
                if (p.adapter != null) {
                    p.adapter.d();
                }
                p.updateBarTint();

                // Unlike mode 0, no finishRefresh is called when offline.
                if (!AppUtils.getInstance().isNetworkConnected()) {
                    AppUtils.showNoInternetToast();
                    return;
                }

                // Prevents overlapping page requests while a previous one is still pending.
                if (p.loading) {
                    return;
                }

                final String url = ApiUrls.getInstance().getPageUrl();
                // create an empty JSON Object
                final JSONObject params = new JSONObject();
                try {
                    // Next page number, so currentPage 0 requests page 1 with 10 items.
                    params.put("pageIndex", p.currentPage + 1);
                    params.put("pageSize", 10);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                p.loading = true;
                // The blocker is raised to z 100 so it draws above sibling views during the
                // request. This step is skipped when the fragment has no root view.
                if (p.rootView != null) {
                    p.showLoading();
                    final View loadingBlocker = p.rootView.findViewById(R.id.loading_blocker);
                    loadingBlocker.setZ(100f);
                    loadingBlocker.setVisibility(View.VISIBLE);
                }
                p.title = p.q(R.string.unexpected_error);
                // NotificationDataCallback in mode 1 handles the response. A false return from
                // post2 shows p.title at once.
                if (!new HttpRequester().post2(url, params, new NotificationDataCallback(p, 1))) {
                    p.showError(p.title);
                }
            }
            case 2 -> {
                DeviceBulkExtensionActivity p = (DeviceBulkExtensionActivity) t;
                if (p.adapter != null) {
                    p.adapter.d();
                }
                // Device reload is delegated entirely to the activity.
                p.loadDevices(true);
            }
            default -> {
                DeviceBulkExtensionFirstStepActivity p = (DeviceBulkExtensionFirstStepActivity) t;
                if (p.adapter != null) {
                    p.adapter.d();
                }
                // Same pattern as mode 2, for the first-step activity's auth list.
                p.requestAuthList(true);
            }
        }
    }
}
