/*
 * Shows a searchable, pull-to-refresh list of authorization records from the device scan service's
 * "/auths" endpoint. onCreate sets up the navigation bar, search view, refresh layout and recycler
 * view, then makes a first request. Submitting or closing the search updates searchKeyword and
 * requests again with the blocking loader. requestAuthList posts the filter and passes the reply
 * to a NavigationRequestCallback, using the base class isBusy flag to drop overlapping calls.
 * buildAuthList reads the shared devices list and rebuilds authList with one user per distinct
 * userId.
 */
package com.talrorex.pandaunion.workspace.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.caselist.listeners.ActivityClickHandler;
import app.caselist.listeners.CaseListRefreshHandler;
import app.clinic.model.LicenseInfo;
import app.clinic.model.SessionManager;
import app.clinic.model.UserInfo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import header.RefreshHeaderStyle;
import app.settings.handlers.MultiListAdapter;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.MarginPopupWindow;
import app.device.ui.DeviceBulkRefreshTask;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.support.AppColors;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBulkExtensionFirstStepActivity extends BaseActivity {
    public EmptySubmitSearchView searchView;

    public static final int START_INDEX = 0;
    public RefreshLayout refreshLayout;
    public MultiListAdapter adapter;
    /**
     * Holds UserInfo objects, one per distinct userId in devices; buildAuthList clears and refills
     * it.
     */
    public final ArrayList authList = new ArrayList();
    /**
     * buildAuthList casts every entry to LicenseInfo, so adding any other type makes it throw
     * ClassCastException.
     */
    public final ArrayList devices = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * An empty or blank keyword means no filter; search submit sets it and search close resets it.
     */
    public String searchKeyword = "";

    public DeviceBulkExtensionFirstStepActivity() {
        new HashSet<>();
    }

    @Override
    public void onClickBackButton(View v) { finish(); }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bulk_extension_first_step);

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, so the list
        // layout keeps its size while the user types a query.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, 25));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.bulk_extension));
        }

        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new EmptySubmitSearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String query) { return false; }

            // A submit replaces the keyword and reloads with the blocking loader.
            public boolean onQueryTextSubmit(String query) {
                Log.d("####", "[Search] query: " + query);

                // Set search keyword then request data ...
                searchKeyword = query;

                requestAuthList(true);

                return false;
            }
        });
        searchView.setOnCloseListener(new EmptySubmitSearchView.OnCloseListener() {
            // Clearing the keyword makes the next request unfiltered.
            public boolean onClose() {

                // Clear searchView then request data again ...
                searchKeyword = "";
                requestAuthList(true);

                return false;
            }
        });
        searchView.setQueryHint(getString(R.string.search_device_tip2));
        // Expanding the field but clearing focus shows the search box at once without opening the
        // keyboard on entry.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);

        RefreshHeaderStyle header = new RefreshHeaderStyle(this);
        header.setPrimaryColor(R.color.colorPrimary);

        MarginPopupWindow mSharePopupWindow = new MarginPopupWindow(this);

        // The casts below require the layout's refreshLayout view to be a SmartRefreshLayout.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ((SmartRefreshLayout) refreshLayout).resetNoMoreData();
        ((SmartRefreshLayout) refreshLayout).setRefreshHeader(header);
        ((SmartRefreshLayout) refreshLayout).setOnRefreshListener(new CaseListRefreshHandler(3, this));

        recyclerView = findViewById(R.id.case_list_recyclerview);
        adapter = new MultiListAdapter(this, this,5);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setOnTouchListener(new ScreenTouchHandler(20, this));

        // The first load uses the non-blocking loader; only search-driven reloads block the
        // screen.
        requestAuthList(false);
    }

    /**
     * Returns early with no token or no network, first finishing any running refresh so the
     * pull-to-refresh header does not keep spinning. It also returns if isBusy or isLocked is set,
     * so a call made while a request is in flight is dropped rather than queued.
     */
    public final void requestAuthList(boolean blocker) {
        SessionManager sessionManager = SessionManager.getInstance();
        if (!sessionManager.hasValidToken()) {
            if (refreshLayout != null) {
                ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
            }
            return;
        }

        if (!AppUtils.getInstance().isNetworkConnected()){
            AppUtils.showNoInternetToast();
            if (refreshLayout != null) {
                ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
            }
            return;
        }

        if(isBusy || isLocked){
            return;
        }

        // A phone-number keyword is sent as "phone", any other keyword as "name".
        String number = "";
        String phone = "";
        // For example, a keyword that isPhoneNumber accepts goes to phone with name empty, "alice"
        // goes to name with phone empty, and a blank keyword leaves both empty.
        if(!AppUtils.isBlank(searchKeyword)) {
            if(AppUtils.isPhoneNumber(searchKeyword)) {
                phone = searchKeyword;
            }else{
                number = searchKeyword;
            }
        }

        ApiUrls apiUrls = ApiUrls.getInstance();
        String urlString = apiUrls.getDeviceScanCoreUrl() + "/auths";

        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("pageIndex", 1);
            // Page 1 with size 10000 asks for the whole list in one reply; this screen does no
            // paging.
            requestParams.put("pageSize", 10000);
            requestParams.put("name", number);
            requestParams.put("phone", phone);
            requestParams.put("number", "");

            JSONObject sorter = new JSONObject();
            sorter.put("expire", "descend");
            requestParams.put("sorter", sorter);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("#### Request-PARAMS", requestParams.toString());

        // isBusy is set before sending so later calls return early; the shown code clears it only
        // when post2 reports that the request could not be started.
        isBusy = true;

        if (blocker) {
            showLoadingBlocker();
        }
        else {
            showLoading();
        }

        pageTitle = getString(R.string.unexpected_error);
        HttpRequester httpRequester = new HttpRequester();

        // When post2 returns false, no reply will arrive, so the flag is reset here and a
        // DeviceBulkRefreshTask is run on the UI thread.
        if(!httpRequester.post2(urlString, requestParams, new NavigationRequestCallback(29, this))) {
            isBusy = false;
            runOnUiThread(new DeviceBulkRefreshTask(this, 1));
        }
    }

    /**
     * For each device it searches authList linearly for the same userId and adds a UserInfo built
     * from that device's owner fields only on the first match. For example, devices with userIds
     * A, B, A give [A, B], in first-seen order, with A's details taken from the first device.
     */
    public final void buildAuthList(){
        authList.clear();

        for (int i = 0; i < devices.size(); i++) {
            LicenseInfo licenseInfo = (LicenseInfo)devices.get(i);
            Boolean hasExist = false;
            for (int j = 0; j < authList.size(); j++) {
                UserInfo userInfo = (UserInfo)authList.get(j);
                if(userInfo.userId.equals(licenseInfo.userId)){
                    hasExist = true;
                    break;
                }
            }

            if(!hasExist){
                UserInfo userInfo = new UserInfo();
                userInfo.userId = licenseInfo.userId;
                userInfo.username = licenseInfo.userName;
                userInfo.phone = licenseInfo.userPhone;
                userInfo.email = licenseInfo.userEmail;
                authList.add(userInfo);
            }
        }
    }

    /**
     * These lifecycle overrides only delegate to BaseActivity.
     */
    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
