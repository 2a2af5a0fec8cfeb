/*
 * Shows a pageable, searchable list of devices with sort and filter popups and a drop-down action
 * menu. `loadDevices` posts a JSON query to one of three endpoints chosen by `filterMode`, raises
 * `isBusy` and hands the response to a `DeviceListCallback`. Search, close and filter changes
 * either empty `devices` and reload from the server, or only re-sort the local list through
 * `applySort`. `openDeviceDetails` serializes one `LicenseInfo` into an intent extra for the
 * details screen, guarded by the `navigating` flag.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.LicenseInfo;
import app.clinic.model.SessionManager;
import app.device.ui.DeviceListCallback;
import app.device.ui.DeviceListRefreshListener;
import app.device.ui.DeviceListUiTask;
import app.device.ui.FilterButtonClickListener;
import app.device.ui.FilterMenuView;
import app.device.ui.SortButtonClickListener;
import app.feedback.MultiTypeAdapter;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.MarginPopupWindow;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuBuilder;
import app.ui.widgets.ActionMenuItem;
import mlkit.vision.CallbackDispatcher;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import header.RefreshHeaderStyle;
import helpers.ListComparator;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagementActivity extends BaseActivity {
    public static final int defaultValue = 0;
    private final static String TAG = "####";
    public RecyclerView deviceList;
    public RefreshLayout refreshLayout;
    public MultiTypeAdapter deviceAdapter;
    public EmptySubmitSearchView searchView;
    public ImageView sortButton = null;
    public ImageView filterButton = null;

    public ActionMenu actionMenu = null;
    public FilterMenuView sortOptions = null;
    public FilterMenuView filterOptions = null;
    public PopupWindow popupWindow = null;

    /**
     * Final backing list for the device rows; it is emptied in place, never replaced, before every
     * reload that needs fresh server results.
     */
    public final ArrayList<LicenseInfo> devices = new ArrayList<>();

    /**
     * Search text sent with the next request; it is reset to empty when the query is cleared or
     * the search view is closed.
     */
    public String keyword = "";
    public int pageIndex = 1;

    /**
     * Set by `openDeviceDetails` to ignore taps that repeat while a navigation is pending.
     */
    public boolean navigating = false;

    public int filterMode = 0; // 0: all;  1: authorized;  2: usable;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_management);
        // Pans the window instead of resizing it when the soft keyboard opens, so the list keeps
        // its size while the user types a search.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        navigationBar = findViewById(R.id.navigation_bar);
        if(navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, 27));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setRightIcon(this, R.drawable.more, -16777216);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.setTitle(getString(R.string.device_management));
        }

        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only filter mode 1 re-queries the server on submit, with the keyword sent as a
                // device number. In modes 0 and 2 the list is only re-sorted, and the keyword
                // takes effect on the next load.
                keyword = query;
                if(filterMode == 1) {
                    devices.clear();
                    loadDevices(true);
                }
                else {
                    applySort();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Reacts only when the text becomes empty, so typing does not query on each
                // keystroke. Clearing the box behaves like a submit of an empty keyword.
                if(newText.isEmpty()) {
                    keyword = "";
                    if(filterMode == 1) {
                        devices.clear();
                        loadDevices(true);
                    }
                    else {
                        applySort();
                    }
                }
                return false;
            }
        });// end of setOnQueryTextListener()
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing follows the same reload-or-resort rule as an empty query.
                keyword = "";
                if(filterMode == 1) {
                    devices.clear();
                    loadDevices(true);
                }
                else {
                    applySort();
                }
                return false;
            }
        });// end of setOnCloseListener()
        searchView.setQueryHint(getString(R.string.search_device_tip));
        searchView.setIconified(false);// expand search view
        // Expanding the view gives it focus; clearing the focus straight after keeps the keyboard
        // from opening when the screen appears.
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);// do not collapse search view

        RefreshHeaderStyle headerStyle = new RefreshHeaderStyle(this);
        headerStyle.setPrimaryColorId(R.color.colorPrimary);// set the header color
        MarginPopupWindow pop = new MarginPopupWindow(this);

        // The field is typed as the `RefreshLayout` interface, so it is cast to
        // `SmartRefreshLayout` for the header, footer and listener setters.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ((SmartRefreshLayout) refreshLayout).resetNoMoreData();
        ((SmartRefreshLayout) refreshLayout).setRefreshHeader(headerStyle);
        ((SmartRefreshLayout) refreshLayout).setRefreshFooter(pop);
        SmartRefreshLayout layout = (SmartRefreshLayout) refreshLayout;
        // Separate listener instances handle pull-to-refresh and load-more.
        layout.setOnRefreshListener(new DeviceListRefreshListener(this));
        layout.setOnLoadMoreListener(new DeviceListRefreshListener(this));

        deviceList = findViewById(R.id.case_list_recyclerview);
        deviceAdapter = new MultiTypeAdapter(this, 3);
        deviceList.setAdapter(deviceAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        deviceList.setLayoutManager(layoutManager);
        deviceList.setOnTouchListener(new ScreenTouchHandler(21, this));

        sortButton = findViewById(R.id.sort_button);
        sortButton.setColorFilter(AppColors.iosGray);
        sortButton.setOnClickListener(new SortButtonClickListener(this));

        filterButton = findViewById(R.id.filter_button);
        filterButton.setColorFilter(AppColors.iosGray);
        filterButton.setOnClickListener(new FilterButtonClickListener(this));

        // The initial load uses the non-blocking loading indicator.
        loadDevices(false);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Reloads when the user comes back from another screen, such as the details page, so edits
        // made there show in the list.
        loadDevices(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Dismisses the drop-down menu so it does not stay attached to a stopped window; it is
        // rebuilt on the next tap.
        if(actionMenu != null) {
            actionMenu.dismiss();
        }
        actionMenu = null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public void onClickActionButton(View v) {
        Log.d(TAG, "onClickActionButton");

        ArrayList<ActionMenuItem> items = new ArrayList<ActionMenuItem>();
        items.add(new ActionMenuItem(getString(R.string.add_device)));
        items.add(new ActionMenuItem(getString(R.string.bulk_extension)));

        // Any menu still showing is dismissed first, so at most one instance is held in
        // `actionMenu`.
        if(actionMenu != null) {
            actionMenu.dismiss();
        }
        actionMenu = null;

        ActionMenuBuilder builder = new ActionMenuBuilder(this);
        builder.addItemList(items);
        builder.animation = 1;
        builder.divider = new ColorDrawable(AppColors.separatorColor);
        builder.dividerHeight = 5;
        builder.cornerRadius = 10.0F;
        builder.shadow = 10.0F;
        builder.textColor = -16777216;
        builder.textGravity = Gravity.CENTER;
        builder.textSize = 15;
        builder.textTypeface = Typeface.DEFAULT;
        builder.menuColor = -1;
        builder.dismissOnSelect = false;
        builder.showIcon = true;
        // The second `dividerHeight` assignment, 12, is the value the builder holds when `build()`
        // runs.
        builder.dividerHeight = 12;
        builder.selectable = true;
        builder.unselectedTextColor = AppColors.black;
        builder.unselectedBackgroundColor = AppColors.backgroundGray;
        actionMenu = builder.build();
        actionMenu.showAsDropDown(v, 0);
        // Item taps are routed to a `CallbackDispatcher` bound to this activity.
        actionMenu.setOnMenuItemClickListener(new CallbackDispatcher(21, this));
    }

    // sorts the device list and refreshes it
    public final void applySort() {
        // Sorting happens in place on `devices`, and the adapter is then told the whole data set
        // changed.
        Collections.sort(devices, new ListComparator(5, this));
        if(deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }

        // dismiss popup window
        if(popupWindow != null) {
            popupWindow.dismiss();
            if(sortOptions != null) {
                // The sort icon turns blue while either sort option is active and gray otherwise;
                // it is only retinted when a popup was open to dismiss.
                int tint =  (sortOptions.firstOptionSelected || sortOptions.secondOptionSelected) ? AppColors.iosBlue : AppColors.iosGray;
                sortButton.setColorFilter(tint);
            }// end if sortOptions
        }
    }// end of applySort()

    // applies the selected filter and reloads the devices
    public final void updateSearchHint() {
        if(filterOptions != null) {
            if(popupWindow != null) {
                popupWindow.dismiss();

                int tint =  (filterOptions.firstOptionSelected || filterOptions.secondOptionSelected) ? AppColors.iosBlue : AppColors.iosGray;
                filterButton.setColorFilter(tint);
            }// end if popupWindow

            // The first option takes precedence: if both options are selected, `filterMode`
            // becomes 1.
            if(filterOptions.firstOptionSelected) {
                filterMode = 1;
            }
            else if(filterOptions.secondOptionSelected) {
                filterMode = 2;
            }
            else {
                filterMode = 0;
            }

            if(filterMode == 0) {
                searchView.setQueryHint(getString(R.string.search_device_tip));
            }
            else {
                searchView.setQueryHint(getString(R.string.device_id));
            }

            // A filter change always empties the list and reloads with the blocking indicator,
            // because the endpoint and the keyword field both depend on `filterMode`.
            devices.clear();// clear all devices
            loadDevices(true);
        }// end if filterOptions
    }// end of updateSearchHint()

    public final void loadDevices(boolean isNewLoad) {
        SessionManager manager = SessionManager.getInstance();
        // Without a valid session token no request is made; the refresh animation is finished
        // immediately so the pull gesture does not hang.
        if(!manager.hasValidToken()) {
            if(refreshLayout != null) {
                ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
            }
            return;
        }

        AppUtils.getInstance();
        // Offline, a toast is shown and the refresh is ended the same way as the missing-token
        // case.
        if(!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            if(refreshLayout != null) {
                ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
            }
            return;
        }

        // Drops the call while a request is outstanding (`isBusy`) or the base activity is locked,
        // so overlapping taps or pulls never send a second request.
        if(isBusy || isLocked) {
            return;
        }

        ApiUrls apiUrls = ApiUrls.getInstance();
        // The endpoint is chosen by filter: mode 0 uses `/manageable`, mode 1 uses `/auths`, mode
        // 2 uses `/usable`, each appended to the device-scan base URL.
        String url = apiUrls.getDeviceScanCoreUrl() + "/manageable";
        if(filterMode == 1) {
            url = ApiUrls.getInstance().getDeviceScanCoreUrl() + "/auths";
        }
        else if(filterMode == 2) {
            url = ApiUrls.getInstance().getDeviceScanCoreUrl() + "/usable";
        }

        // create http request parameters
        JSONObject postParams = new JSONObject();
        try {
            // Each request asks for page 1 with 10 items.
            postParams.put("pageIndex", 1);
            postParams.put("pageSize", 10);

            // The keyword field name depends on the endpoint: `number` for authorized devices,
            // `keyword` for the others.
            if(filterMode == 1) {
                postParams.put("number", keyword);// filter by devId
            }
            else {
                postParams.put("keyword", keyword);
            }

            // Results are requested sorted ascending by device number, with an empty filter
            // object.
            String sorter = "{\"number\": \"ascend\"}";
            JSONObject sortParams = new JSONObject(sorter);
            postParams.put("sorter", sortParams);
            JSONObject filterParams = new JSONObject();
            postParams.put("filter", filterParams);
        }
        catch (JSONException error) {
            error.printStackTrace();
        }
        Log.d(TAG + " Request-PARAMS", postParams.toString());

        // `isBusy` is raised before the request goes out; `onRequestError` lowers it again on
        // failure.
        isBusy = true;
        // `true` is passed after the list was emptied by a search or filter change, and selects
        // the screen-blocking loader. Lifecycle loads get the lighter indicator.
        if(isNewLoad) {
            showLoadingBlocker();
        }
        else {
            showLoading();
        }

        // The generic error text is stored first, so it is ready if `post2` reports that the
        // request could not be sent.
        pageTitle = getString(R.string.unexpected_error);
        boolean result = (new HttpRequester()).post2(url,
                postParams,
                new DeviceListCallback(this, 0));
        // A `false` result means the request was not dispatched, so the error path runs at once
        // instead of waiting for the callback.
        if(!result) {
            onRequestError(pageTitle);
        }
    }// end of loadDevices()

    public final void onRequestError(String text) {
        // Clears the busy flag so later loads are accepted, then posts UI task kind 1 to the main
        // thread.
        isBusy = false;
        runOnUiThread(new DeviceListUiTask(this, 1));
    }

    public final void openDeviceDetails(LicenseInfo data) {
        // Taps are ignored while navigating is true. The first tap posts a task that runs 600 ms
        // later.
        if(navigating) {
            Log.d(TAG, "is going to AuthorizedDeviceDetailsActivity");
            return;
        }
        // The flag is set even when no screen is opened below, so a tap with null or blank data
        // still starts the 600 ms guard.
        navigating = true;
        Handler handler = new Handler();
        handler.postDelayed(new DeviceListUiTask(this, 3), 600L);

        if(data != null) {
            String json = data.toJson();
            if(!AppUtils.isBlank(json)) {
                // check AuthorizedDeviceDetailsActivity is running
                boolean isTop = AppUtils.isActivityOnTop(this, AuthorizedDeviceDetailsActivity.class);
                if(isTop) {
                    Log.d(TAG, "AuthorizedDeviceDetailsActivity is running.");
                    return;
                }
                // call AuthorizedDeviceDetails activity
                Intent intent = new Intent(this, AuthorizedDeviceDetailsActivity.class);
                // The same extra key is read by the transfer, unbind and update screens to rebuild
                // a `LicenseInfo`.
                intent.putExtra("device_data_json_key", json);
                startActivity(intent);
            }
        }
    }// end of openDeviceDetails()

}// end of DeviceManagementActivity
