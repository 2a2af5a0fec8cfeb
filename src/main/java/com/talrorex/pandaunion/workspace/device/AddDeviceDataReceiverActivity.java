/*
 * Manages the data receivers of one device. onCreate registers with the default EventBus, decodes
 * the device from the "device_data_json_key" extra into deviceData, and wires the search box and
 * the receiver RecyclerView. It then calls updateContent, which fetches the current receivers with
 * a GET. loadReceivers POSTs a search for receivers. Both requests hand this activity to an
 * AddDeviceDataReceiverCallback, built with a different integer in each case. The adapter and
 * popup read the public lists kept here. An EventBus message opens InviteUserActivity, and
 * isRequesting keeps search requests from overlapping until showError clears it.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.SearchOnCloseListener;
import app.settings.handlers.FailureRunnable;
import app.settings.handlers.MultiListAdapter;
import app.clinic.model.LicenseInfo;
import app.clinic.model.TextValue;
import app.clinic.model.UserInfo;
import app.caselist.listeners.ActivityClickHandler;
import search.SearchOnQueryTextListener;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.device.ui.ActivityActionRunnable;
import app.device.ui.AddDeviceDataReceiverCallback;
import app.device.ui.UserSearchResultView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceDataReceiverActivity extends BaseActivity {
    public static final int UNUSED_FLAG = 0;

    public LicenseInfo deviceData = null;

    public String accountName = "";

    public EmptySubmitSearchView searchView;
    public MultiListAdapter receiverAdapter;
    public RecyclerView receiverList;

    public final ArrayList receiverItems = new ArrayList();
    public final ArrayList receiverIds = new ArrayList();

    public UserSearchResultView popupAdapter = null;
    public PopupWindow popupWindow = null;

    public boolean isRequesting = false;
    public boolean hasLoadedData = false;

    public final ArrayList receiverNames = new ArrayList();

    public final ArrayList userNames = new ArrayList();

    public UserInfo inviteUserRequest = null;

    /**
     * Returns false without touching the network when the text is blank, a search is already
     * pending, or inviteUserRequest is unset. Otherwise it returns true even if the POST could not
     * be sent, because that failure is reported through showError rather than through the return
     * value. The body holds the user id, case types 1, 2 and 3, an empty memo and the device
     * number.
     */
    public final boolean loadReceivers(final String searchText) {
        if (AppUtils.isBlank(searchText)) {
            return false;
        }

        // 正在搜索数据中
        if (isRequesting) {
            return false;
        }

        if (inviteUserRequest == null) {
            return false;
        }

        final ApiUrls apiUrls = ApiUrls.getInstance();
        final String searchUrl  = apiUrls.getDeviceScanUrl() + "/receiver";

        final JSONArray caseTypes = new JSONArray();
        caseTypes.put(1);
        caseTypes.put(2);
        caseTypes.put(3);

        final JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("custId", inviteUserRequest.id);
            requestParams.put("caseType", caseTypes);
            requestParams.put("memo", "");
            requestParams.put("number", deviceData.number);
        }
        catch (final JSONException e) {
            e.printStackTrace();
        }

        Log.d("#### Request-PARAMS", requestParams.toString());

        // Set before posting, so any call that arrives while this request is outstanding returns
        // false early. showError resets it when sending fails.
        isRequesting = true;
        showLoading();

        // Primes pageTitle with the generic error text so the failure path below has its message
        // ready.
        pageTitle = getString(R.string.unexpected_error);
        final HttpRequester httpRequester = new HttpRequester();
        final AddDeviceDataReceiverCallback receiverCallback  = new AddDeviceDataReceiverCallback(this, 0);
        final boolean requestResult = httpRequester.post2(searchUrl, requestParams,
            receiverCallback);
        if (requestResult == false) {
            showError(pageTitle);
        }

        return true;
    }

    @Override
    public void onClickBackButton(View v) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    /**
     * Clears the pending flag at once on the calling thread, then posts FailureRunnable to the
     * main thread. This lets the method be called from a background callback.
     */
    public final void showError(final String errorTitle) {
        isRequesting = false;

        Runnable runnable = new FailureRunnable(this, 7, errorTitle);
        runOnUiThread(runnable);
    }

    @Override
    public final void onMessageEvent(TextValue messageEvent) {
        if (messageEvent != null) {
            if (messageEvent.getValue().equals("GO_TO_INVITE_USER_ACTIVITY")) {
                Log.d("####", "GO_TO_INVITE_USER_ACTIVITY");

                if (popupWindow != null) { // 取消弹框
                    popupWindow.dismiss();
                }

                if (AppUtils.getInstance().isDuplicateClick()) { // 防止快速点击
                    return;
                }

                if (AppUtils.isActivityOnTop(this, InviteUserActivity.class)) { // 判断当前显示的是否已经是InviteUserActivity了?
                    Log.d("####", "InviteUserActivity is running.");
                } else {
                    Intent intent = new Intent(this, InviteUserActivity.class);

                    if (deviceData != null) {
                        if (!AppUtils.isBlank(deviceData.number)) {
                            intent.putExtra("deviceIdKey", deviceData.number);
                            intent.putExtra("expirationTimeKey", deviceData.expireTime);
                        }
                    }

                    intent.putExtra("forDataReceiverKey", "true");
                    intent.putExtra("accountNameKey", accountName);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Creates the result view once and reuses it, refilling it from receiverIds on every call.
     * Each call builds a new focusable PopupWindow after dismissing the old one, so only one popup
     * is shown at a time. The window drops below the anchor, shifted 40 px right and 10 px down.
     * Its transparent background drawable is what lets outside touches dismiss it.
     */
    public final void showReceiverPopup(final EmptySubmitSearchView anchorView) {
        if (popupAdapter == null) {
            popupAdapter = new UserSearchResultView(this);
            popupAdapter.receiverActivity = this;
        }

        popupAdapter.showUsers(receiverIds);

        // 关闭弹框
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        popupWindow = new PopupWindow(popupAdapter, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(AppColors.transparent);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true); // 弹框获取焦点
        popupWindow.setOutsideTouchable(true); // 设置外部可点击

        popupWindow.showAsDropDown(anchorView, 40, 10);
    }

    /**
     * Does nothing when no device was decoded or isBusy is set. Otherwise it GETs the receiver
     * path for the device; for example, number "AB12" gives the scan URL plus "/receiver/AB12". If
     * the request cannot be sent, isBusy is cleared and an ActivityActionRunnable is posted to the
     * UI thread.
     */
    public final void updateContent() {
        Log.d("####", "updateContent");

        if (deviceData == null) {
            return;
        }

        // 正在加载数据中
        if (isBusy) {
            return;
        }

        final ApiUrls apiUrls = ApiUrls.getInstance();
        final String updateUrl = apiUrls.getDeviceScanUrl() + "/receiver/" + deviceData.number; // 获取数据接收者列表

        pageTitle = getString(R.string.unexpected_error);
        final HttpRequester httpRequester = new HttpRequester();
        final AddDeviceDataReceiverCallback updateCallback = new AddDeviceDataReceiverCallback(this, 1);
        final boolean ret = httpRequester.get(updateUrl, updateCallback);
        if (ret == false) {
            isBusy = false;
            ActivityActionRunnable runnable = new ActivityActionRunnable(this, 3);
            runOnUiThread(runnable);
        }
    }

    /**
     * Chooses between the list and the no-data view by the size of receiverItems alone, so it must
     * run after that list has been updated.
     */
    public final void showListOrEmpty() {
        final int receiversCount = receiverItems.size();
        if (receiversCount > 0) {
            hideNoFoundLayout();
        }
        else {
            showNoFound(getString(R.string.no_data));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_data_receiver);

        // 注册事件通知
        final EventBus eventBus = EventBus.getDefault();
        // Must be matched by the unregister(this) call in onDestroy.
        eventBus.register(this);

        final Intent intent = getIntent();
        final String deviceDataJSON = intent.getStringExtra("device_data_json_key");
        if (!AppUtils.isBlank(deviceDataJSON)) {
            try {
                final JSONObject deviceDataJSONObject = new JSONObject(deviceDataJSON);
                // If the extra is missing or is not valid JSON, deviceData stays null. The device
                // ID label then stays empty and updateContent returns immediately.
                deviceData = new LicenseInfo(deviceDataJSONObject);
            }
            catch (final JSONException e) {
            }
        }

        // 创建NavigationBar
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, 20));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.add_device_data_receiver));
        }

        // 搜索框
        searchView = (EmptySubmitSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchOnQueryTextListener(19, this));
        searchView.setOnCloseListener(new SearchOnCloseListener(17, this));
        searchView.setQueryHint(getString(R.string.search_data_receiver_tip));
        // Expanding the field and then clearing focus leaves the search box open without focusing
        // it.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);

        receiverList = (RecyclerView) findViewById(R.id.receiver_list);
        receiverAdapter = new MultiListAdapter(this, this, 1);
        receiverList.setAdapter(receiverAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        receiverList.setLayoutManager(linearLayoutManager);

        TextView deviceIdTextView = (TextView) findViewById(R.id.device_id);
        TextView deviceIdValueTextView = (TextView) findViewById(R.id.device_id_value);

        if (deviceData != null) {
            deviceIdValueTextView.setText(deviceData.number);
        }

        // Runs last, so the list, adapter and labels are all set up before the request is made.
        updateContent();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // 注销事件通知
        final EventBus eventBus = EventBus.getDefault();
        // Matches the register call in onCreate. EventBus keeps a strong reference to each
        // subscriber, so skipping this would keep the finished activity in memory.
        eventBus.unregister(this);
    }
}
