/*
 * Adds a user to a device with a chosen expiration. onCreate registers with the default EventBus
 * and decodes the device from the "device_data_json_key" extra, finishing at once if that fails.
 * It then wires the search box, the user list, and two AddUserExpirationClickListener instances on
 * the select text and the date button. Next it builds the parallel expirationNames and
 * expirationValues choice lists, capped by the device's own expiry, and finally calls
 * updateContent to GET the device's users. The popup shows userItems, the empty state follows
 * userNames, and an EventBus message opens InviteUserActivity with selectedIndex. onDestroy
 * unregisters and releases loadingDialog.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.SearchOnCloseListener;
import app.settings.handlers.MultiListAdapter;
import app.clinic.model.LicenseInfo;
import app.clinic.model.TextValue;
import app.caselist.listeners.ActivityClickHandler;
import search.SearchOnQueryTextListener;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.device.ui.AddDeviceUserCallback;
import app.device.ui.AddUserExpirationClickListener;
import app.device.ui.AddUserTask;
import app.device.ui.UserSearchResultView;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuItem;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import org.greenrobot.eventbus.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceUserActivity extends BaseActivity {
    public static final int UNUSED_FLAG = 0;

    public LicenseInfo deviceData = null;

    public EmptySubmitSearchView searchView;
    public MultiListAdapter userAdapter;
    public RecyclerView userList;
    public TextView deviceIdValueTextView = null;
    public ActionMenu loadingDialog = null;
    public TextView selectButton = null;

    /**
     * Parallel lists: label i in expirationNames describes date string i in expirationValues, so
     * entries must be appended to both in the same order.
     */
    public final ArrayList expirationNames = new ArrayList();
    public final ArrayList expirationValues = new ArrayList();

    /**
     * Index into the expiration lists, with -1 meaning no choice yet. It is forwarded unchanged to
     * InviteUserActivity.
     */
    public int selectedIndex = -1;

    public String accountName = "";

    public final ArrayList userNames = new ArrayList();

    public final ArrayList userItems = new ArrayList();

    public UserSearchResultView userPopupAdapter = null;
    public PopupWindow popupWindow = null;

    public String selectedUser = "";
    public boolean isRequesting = false;
    public boolean hasLoadedData = false;

    /**
     * Starts at the beginning of today in milliseconds. onCreate lowers it to the end of the
     * device's expiry day when that is earlier, so after onCreate it is no later than
     * selectedExpirationTime.
     */
    public long minExpirationTime = AppUtils.getTodayStartMillis();
    /**
     * After onCreate, holds the last millisecond of the device's expiry day. It stays -1 when the
     * expiry is unlimited or its date cannot be parsed.
     */
    public long selectedExpirationTime = -1;

    /**
     * Mirrors the receiver screen's popup but is filled from userItems. The result view is created
     * once, the window is rebuilt on each call after dismissing the old one, and it drops 40 px
     * right and 10 px below the anchor.
     */
    public final void showUserPopup(final EmptySubmitSearchView anchorView) {
        if (userPopupAdapter == null) {
            userPopupAdapter = new UserSearchResultView(this);
            userPopupAdapter.userActivity = this;
        }

        userPopupAdapter.showUsers(userItems);

        // 关闭弹框
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        popupWindow = new PopupWindow(userPopupAdapter, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(AppColors.transparent);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true); // 弹框获取焦点
        popupWindow.setOutsideTouchable(true); // 设置外部可点击

        popupWindow.showAsDropDown(anchorView, 40, 10);
    }

    /**
     * Skipped without a device or while isBusy is set. Otherwise it GETs the core scan URL plus
     * "/user/" plus the device number; for "AB12" the path ends in "/user/AB12". If the request
     * cannot be sent, isBusy is cleared and an AddUserTask is posted to the UI thread.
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
        final String updateUrl = apiUrls.getDeviceScanCoreUrl() + "/user/" + deviceData.number;

        pageTitle = getString(R.string.unexpected_error);
        final HttpRequester httpRequester = new HttpRequester();
        final AddDeviceUserCallback updateCallback = new AddDeviceUserCallback(this, 1);
        final boolean ret = httpRequester.get(updateUrl, updateCallback);
        if (ret == false) {
            isBusy = false;
            AddUserTask runnable = new AddUserTask(this, 5);
            runOnUiThread(runnable);
        }
    }

    /**
     * The empty state depends on userNames only, so that list must be refreshed before this is
     * called.
     */
    public final void showListOrEmpty() {
        final int count = userNames.size();
        if (count > 0) {
            hideNoFoundLayout();
        }
        else {
            showNoFound(getString(R.string.no_data));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_user);

        // 注册事件通知
        final EventBus eventBus = EventBus.getDefault();
        // Must be matched by the unregister(this) call in onDestroy.
        eventBus.register(this);

        final Intent intent = getIntent();
        final String deviceDataJSON = intent.getStringExtra("device_data_json_key");
        if (!AppUtils.isBlank(deviceDataJSON)) {
            try {
                final JSONObject deviceDataJSONObject = new JSONObject(deviceDataJSON);
                deviceData = new LicenseInfo(deviceDataJSONObject);
            }
            catch (final JSONException e) {
            }
        }

        // Nothing below is safe to build without a device, so the screen closes before any view is
        // wired. The EventBus registration above has already happened and is undone in onDestroy.
        if (deviceData == null) {
            finish();
            return;
        }

        // 创建NavigationBar
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, 21));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.add_user));
        }

        // 搜索框
        searchView = (EmptySubmitSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchOnQueryTextListener(18, this));
        searchView.setOnCloseListener(new SearchOnCloseListener(19, this));
        searchView.setQueryHint(getString(R.string.search_users_tip2));
        // Opening the search field and then clearing focus leaves it expanded without focus.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);

        userList = (RecyclerView) findViewById(R.id.user_list);
        userAdapter = new MultiListAdapter(this, this, 2);
        userList.setAdapter(userAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        userList.setLayoutManager(linearLayoutManager);

        final TextView deviceIdTextView = (TextView) findViewById(R.id.device_id);
        deviceIdValueTextView = (TextView) findViewById(R.id.device_id_value);
        final TextView expirationTextView = (TextView) findViewById(R.id.expiration);

        if (deviceData != null) {
            deviceIdValueTextView.setText(deviceData.number);
        }

        selectButton = (TextView) findViewById(R.id.select_btn);
        if (selectButton != null) {
            OnClickListener listener = new AddUserExpirationClickListener(this, 0);
            selectButton.setOnClickListener(listener);
        }

        final ImageButton dateButton = (ImageButton) findViewById(R.id.date_btn);
        if (dateButton != null) {
            OnClickListener listener = new AddUserExpirationClickListener(this, 1);
            dateButton.setOnClickListener(listener);
        }

        if (deviceData != null) {
            // Cleared first so the lists contain only the entries built below.
            expirationNames.clear();
            expirationValues.clear();

            // For an unlimited device expiry, every preset is offered. The permanent label pairs
            // with "9999-12-31", and each other label pairs with a date computed from today.
            if (AppUtils.isUnlimitedDate(deviceData.expireTime)) {
                expirationNames.add(new ActionMenuItem(getString(R.string.permanent)));
                expirationNames.add(new ActionMenuItem(getString(R.string.seven_days)));
                expirationNames.add(new ActionMenuItem(getString(R.string.fifteen_days)));
                expirationNames.add(new ActionMenuItem(getString(R.string.one_month)));
                expirationNames.add(new ActionMenuItem(getString(R.string.three_months)));
                expirationNames.add(new ActionMenuItem(getString(R.string.six_months)));
                expirationNames.add(new ActionMenuItem(getString(R.string.one_year)));
                expirationNames.add(new ActionMenuItem(getString(R.string.five_years)));

                expirationValues.add("9999-12-31");
                expirationValues.add(AppUtils.getDateInSevenDays(false));
                expirationValues.add(AppUtils.getDateInFifteenDays(false));
                expirationValues.add(AppUtils.getDateInOneMonth(false));
                expirationValues.add(AppUtils.getDateInThreeMonths(false));
                expirationValues.add(AppUtils.getDateInSixMonths(false));
                expirationValues.add(AppUtils.getDateInOneYear(false));
                expirationValues.add(AppUtils.getDateInFiveYears(false));
            }
            else {
                // For a limited expiry, the device date is parsed as yyyy-MM-dd and moved to
                // 23:59:59.999 of that day. A device expiring on day D therefore counts as valid
                // through the whole of D.
                try {
                    final String expiration = AppUtils.formatDateToDisplay(deviceData.expireTime);
                    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale
                        .getDefault());
                    final Date date = dateFormat.parse(expiration);
                    if (date != null)
                    {
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 999);

                        selectedExpirationTime = calendar.getTimeInMillis();

                        // When the device expiry is already before today, the lower bound drops to
                        // it. This keeps minExpirationTime no later than selectedExpirationTime.
                        if (minExpirationTime > selectedExpirationTime) {
                            minExpirationTime = selectedExpirationTime;
                        }
                    }
                }
                catch (Exception e) {
                    // A parse failure is only logged: selectedExpirationTime stays -1, and the
                    // preset lists below are still built.
                    e.printStackTrace();
                }

                // Each longer preset is tested only if the shorter one passed, meaning
                // compareDates reported the device expiry as later. The first preset that fails
                // ends the chain, and the device's own expiry date is then added as the final
                // label. Example: for a device expiring in 40 days, seven days, fifteen days and
                // one month pass but three months fails. That gives four labels, with the expiry
                // date last.
                final String oldExpiration = AppUtils.formatDateToDisplay(deviceData.expireTime);
                int compMax = AppUtils.compareDates(oldExpiration, AppUtils.getDateInSevenDays
                    (false));
                if (compMax > 0) { // larger
                    expirationNames.add(new ActionMenuItem(getString(R.string.seven_days)));
                    expirationValues.add(AppUtils.getDateInSevenDays(false));

                    compMax = AppUtils.compareDates(oldExpiration, AppUtils.getDateInFifteenDays
                        (false));
                    if (compMax > 0) {
                        expirationNames.add(new ActionMenuItem(getString(R.string.fifteen_days)));
                        expirationValues.add(AppUtils.getDateInFifteenDays(false));

                        compMax = AppUtils.compareDates(oldExpiration, AppUtils
                            .getDateInOneMonth(false));
                        if (compMax > 0) {
                            expirationNames.add(new ActionMenuItem(getString(R.string.one_month)));
                            expirationValues.add(AppUtils.getDateInOneMonth(false));

                            compMax = AppUtils.compareDates(oldExpiration, AppUtils
                                .getDateInThreeMonths(false));
                            if (compMax > 0) {
                                expirationNames.add(new ActionMenuItem(getString(R.string
                                    .three_months)));
                                expirationValues.add(AppUtils.getDateInThreeMonths(false));

                                compMax = AppUtils.compareDates(oldExpiration, AppUtils
                                    .getDateInSixMonths(false));
                                if (compMax > 0) {
                                    expirationNames.add(new ActionMenuItem(getString(R.string
                                        .six_months)));
                                    expirationValues.add(AppUtils.getDateInSixMonths(false));

                                    compMax = AppUtils.compareDates(oldExpiration, AppUtils
                                        .getDateInOneYear(false));
                                    if (compMax > 0) {
                                        expirationNames.add(new ActionMenuItem(getString(R.string
                                            .one_year)));
                                        expirationValues.add(AppUtils.getDateInOneYear(false));

                                        compMax = AppUtils.compareDates(oldExpiration,
                                            AppUtils.getDateInFiveYears(false));

                                        // When even five years is earlier than the device expiry,
                                        // all seven presets are kept and the expiry makes an
                                        // eighth label.
                                        if (compMax > 0) {
                                            expirationNames.add(new ActionMenuItem(getString(R
                                                .string.five_years)));
                                            expirationValues.add(AppUtils.getDateInFiveYears
                                                (false));

                                            expirationNames.add(new ActionMenuItem(oldExpiration));
                                        }
                                        else { // less
                                            expirationNames.add(new ActionMenuItem(oldExpiration));
                                        }

                                    }
                                    else { // less
                                        expirationNames.add(new ActionMenuItem(oldExpiration));
                                    }

                                }
                                else { // less
                                    expirationNames.add(new ActionMenuItem(oldExpiration));
                                }

                            }
                            else { // less
                                expirationNames.add(new ActionMenuItem(oldExpiration));
                            }

                        }
                        else { // less
                            expirationNames.add(new ActionMenuItem(oldExpiration));
                        }

                    }
                    else { // less
                        expirationNames.add(new ActionMenuItem(oldExpiration));
                    }

                }
                else { // less
                    expirationNames.add(new ActionMenuItem(oldExpiration));
                }

                // Appended once after the chain, pairing with the expiry label that every branch
                // above added to expirationNames.
                expirationValues.add(oldExpiration);
            }
        }

        // Reached only with a decoded device, because the null case finished earlier.
        updateContent();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // 注销事件通知
        final EventBus eventBus = EventBus.getDefault();
        eventBus.unregister(this);

        // 回收内存
        if (loadingDialog != null) {
            // Released only if the menu was created. The field is then nulled so nothing later
            // reaches the released menu.
            loadingDialog.release();
        }

        loadingDialog = null;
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

                    intent.putExtra("selectedIndexKey", selectedIndex);
                    intent.putExtra("accountNameKey", accountName);
                    startActivity(intent);
                }
            }
        }
    }
}
