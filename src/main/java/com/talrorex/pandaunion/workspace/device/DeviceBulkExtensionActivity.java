/*
 * Lets the user pick devices for bulk extension from the full list of authorized devices, with
 * search, pull-to-refresh and a select-all checkbox. onCreate reads an optional user id and wires
 * every listener with this activity and its own code. Those are the search query and close
 * listeners, the refresh handler, the list touch handler, the checkbox listener and the extension
 * button. loadDevices posts a single large request for authorization records, narrowed by the
 * search text and sorted by expiry descending. It runs once from onCreate and again on each
 * onRestart, and its result arrives through a NavigationRequestCallback built with code 28. The
 * inherited isBusy and isLocked flags stop overlapping loads.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.recyclerview.widget.NavigationRequestCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.caselist.listeners.ActionClickHandler;
import app.caselist.listeners.ActivityClickHandler;
import app.caselist.listeners.CaseListRefreshHandler;
import app.clinic.model.SessionManager;
import app.device.ui.DeviceListRefreshTask2;
import app.login.ui.SwitchCheckedChangeListener;
import app.settings.handlers.MultiListAdapter;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.MarginPopupWindow;
import app.ui.delegate.DelegateHolder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;

import header.RefreshHeaderStyle;

import search.SearchOnQueryTextListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBulkExtensionActivity extends BaseActivity {
    public static final int zero = 0;
    public EmptySubmitSearchView searchView;
    public RecyclerView caseList;
    public MultiListAdapter adapter;

    public CheckBox selectAllCheckBox = null;
    public LinearLayout bottomGroup = null;

    /**
     * A HashSet, so adding the same id twice keeps one entry.
     */
    public final HashSet selectedIds = new HashSet<>();

    public RefreshLayout refreshLayout = null;

    public final ArrayList items = new ArrayList<>();

    /**
     * Empty means no filter; otherwise loadDevices sends it as either phone or name.
     */
    public String nameFilter = "";

    /**
     * Stays empty when the user id extra is missing or blank.
     */
    public String userId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bulk_extension);

        // With ADJUST_PAN the window slides up instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent intent = getIntent();
        String oldId = intent.getStringExtra("user_id_key");
        if (!AppUtils.isBlank(oldId)) {
            userId = oldId;
        }

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.navigationBar = navigationBar;
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, zero + 24));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.select_devices));
        }

        searchView = (EmptySubmitSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchOnQueryTextListener(zero + 20, this));
        searchView.setOnCloseListener(new DelegateHolder(zero + 21, this));
        searchView.setQueryHint(getString(R.string.search_device_tip2));
        // Expanding and then clearing focus shows the search box without opening the keyboard.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);

        RefreshHeaderStyle header = new RefreshHeaderStyle(this);
        header.j(R.color.colorPrimary);
        CaseListRefreshHandler refreshHandler = new CaseListRefreshHandler(zero + 2, DeviceBulkExtensionActivity.this);
        MarginPopupWindow caseFilter = new MarginPopupWindow(this);

        // Declared as the RefreshLayout interface but cast to SmartRefreshLayout at every use, so
        // the view with this id must be a SmartRefreshLayout.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ((SmartRefreshLayout) refreshLayout).resetNoMoreData();
        // 设置自定义刷新头部样式
        ((SmartRefreshLayout) refreshLayout).setRefreshHeader(header);
        // 监听刷新动作
        ((SmartRefreshLayout) refreshLayout).setOnRefreshListener(refreshHandler);

        caseList = (RecyclerView) findViewById(R.id.case_list_recyclerview);
        adapter = new MultiListAdapter(this, DeviceBulkExtensionActivity.this, 4);
        caseList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        caseList.setLayoutManager(linearLayoutManager);

        // Touches on the list go to a ScreenTouchHandler built with code 19 and this activity.
        caseList.setOnTouchListener(new ScreenTouchHandler(zero + 19, this));

        bottomGroup = (LinearLayout) findViewById(R.id.bottom_group);

        selectAllCheckBox = (CheckBox) findViewById(R.id.checkBox);
        if (selectAllCheckBox != null) {
            // Set before the listener is attached below, so the initial unchecked state fires no
            // callback.
            selectAllCheckBox.setChecked(false);

            int[] colors = new int[]{AppColors.brandColor, AppColors.iosGrayLight};

            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},  // 选中
                    new int[]{-android.R.attr.state_checked}   // 未选中
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            selectAllCheckBox.setButtonTintList(colorStateList);
            SwitchCheckedChangeListener checkedChangeListener = new SwitchCheckedChangeListener(zero + 6, DeviceBulkExtensionActivity.this);
            selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        }

        Button btn = (Button) findViewById(R.id.extension);
        if (btn != null) {
            ActionClickHandler clickHandler = new ActionClickHandler(DeviceBulkExtensionActivity.this, zero + 3);
            btn.setOnClickListener(clickHandler);
        }

        // The first load uses the plain loading indicator, not the blocker.
        loadDevices(false);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Reloads when the activity comes back from the stopped state.
        loadDevices(false);
    }

    @Override
    public void onClickBackButton(View view) {
        finish();
    }

    /**
     * showBlocker picks showLoadingBlocker over showLoading. Both early exits for a missing token
     * or no network end the pull-to-refresh animation, with finishRefresh(0) meaning no delay.
     */
    public final void loadDevices(boolean showBlocker) {
        if (!SessionManager.getInstance().hasValidToken()) {
            // 停止下拉刷新
            if (refreshLayout != null) {
                ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
            }
            return;
        }

        AppUtils.updateNetworkStatus();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();

            // 停止下拉刷新
            if (refreshLayout != null) {
                ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
            }
            return;
        }
        // Checked after the network test, so the no-internet toast still appears while a load is
        // pending.
        if (isBusy || isLocked) {
            return;
        }

        String owner = "";
        String nickName = "";
        // Text that isPhoneNumber accepts becomes the phone filter with an empty name; any other
        // text becomes the name with an empty phone; with no filter both stay empty.
        if (!AppUtils.isBlank(nameFilter)) {
            if (AppUtils.isPhoneNumber(nameFilter)) {
                owner = nameFilter;
            } else {
                nickName = nameFilter;
            }
        }

        String url = ApiUrls.getInstance().getDeviceScanCoreUrl() + "/auths";
        JSONObject params = new JSONObject();
        try {
            params.put("pageIndex", 1);
            // pageIndex is always 1 with room for 10000 entries, so the whole list comes back in
            // one response instead of pages.
            params.put("pageSize", 10000);
            params.put("name", nickName);
            params.put("phone", owner);
            // Sent empty, unlike the details screen, which fills it with one device's number.
            params.put("number", "");

            JSONObject data = new JSONObject();
            // Produces the sorter object with expire set to descend.
            data.put("expire", "descend");
            params.put("sorter", data);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        Log.d("#### Request-PARAMS", params.toString());

        // Set before posting so repeat calls return early while the request runs.
        isBusy = true;
        if (showBlocker) {
            showLoadingBlocker();
        } else {
            showLoading();
        }
        pageTitle = getString(R.string.unexpected_error);
        HttpRequester requester = new HttpRequester();
        boolean status = requester.post2(url, params, new NavigationRequestCallback(28, this));
        // No callback follows a false result, so the flag is reset and a DeviceListRefreshTask2
        // with code 0 is run on the UI thread.
        if (!status) {
            isBusy = false;
            runOnUiThread(new DeviceListRefreshTask2(this, 0));
        }
    }
}
