/*
 * Builds the screen for authorizing a device, which is passed in as a JSON extra; without it the
 * activity finishes at once. onCreate wires a search view, a receiver list driven by
 * MultiListAdapter in mode 3, an agreement checkbox, and license-code views watched by a global
 * layout listener. The select and date buttons share DeviceAuthorizeClickListener, told apart by
 * the codes 0 and 1. onCreate then fills two parallel lists, optionLabels and optionDates, with
 * the expiry choices the device allows. For a device with a non-unlimited expiry it also bounds
 * the choosable time with minExpireTime and maxExpireTime. refreshList redraws the adapter and
 * toggles the no-data view according to whether items is empty.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackDispatcher;
import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.LicenseInfo;
import app.device.ui.DeviceAuthorizeClickListener;
import app.login.ui.SwitchCheckedChangeListener;
import app.settings.handlers.MultiListAdapter;
import app.support.AppColors;
import app.support.AppUtils;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuItem;
import app.widget.menu.GlobalLayoutHandler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.batch.BatchHolder;

public class DeviceAuthorizeActivity extends BaseActivity {
    public static final int zero = 0;
    public EmptySubmitSearchView searchView;

    public LicenseInfo deviceInfo = null;
    public TextView deviceIdView = null;
    public TextView licenseCodeView = null;
    public EditText licenseCodeEdit = null;

    /**
     * Released in onDestroy through b() and then set to null.
     */
    public ActionMenu loadingTask = null;

    public RecyclerView receiverList;

    public TextView selectButton = null;
    /**
     * Parallel with optionDates: label i belongs to date i. Both branches of onCreate leave the
     * two lists the same length.
     */
    public final ArrayList<ActionMenuItem> optionLabels = new ArrayList<>();
    public final ArrayList<String> optionDates = new ArrayList<>();
    /**
     * Starts at -1, an index that matches no entry in optionLabels.
     */
    public int selectedIndex = -1;
    public String selectedDate = "";

    public CheckBox agreeCheckBox = null;

    public String customDate = "";

    /**
     * refreshList uses its size alone to decide between the list and the no-data message.
     */
    public final ArrayList items = new ArrayList<>();
    public boolean searching = false;
    public MultiListAdapter adapter;

    public boolean submitting = false;

    /**
     * Starts at the start of today; it is lowered to maxExpireTime when the device expires before
     * today, so min never exceeds a set max.
     */
    public long minExpireTime = AppUtils.getTodayStartMillis();
    /**
     * -1 means no upper bound. It stays -1 for an unlimited device or when the expiry text fails
     * to parse.
     */
    public long maxExpireTime = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_authorize);

        String textValue = getIntent().getStringExtra("device_data_json_key");
        if (!AppUtils.isBlank(textValue)) {
            try {
                JSONObject jsonObject = new JSONObject(textValue);
                deviceInfo = new LicenseInfo(jsonObject);
            } catch (JSONException ex) {
            }
        }
        // Without device info there is nothing to authorize, and returning here keeps the rest of
        // onCreate from running with a null deviceInfo.
        if (deviceInfo == null) {
            finish();
            return;
        }

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.navigationBar = navigationBar;
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, zero + 23));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.authorize_device));
        }

        searchView = (EmptySubmitSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new CallbackDispatcher(zero + 18, this));
        searchView.setOnCloseListener(new BatchHolder(zero + 19, this));
        searchView.setQueryHint(getString(R.string.search_data_receiver_tip2));
        // Expanding the field and then clearing its focus shows the search box without pulling up
        // the keyboard on entry.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);

        receiverList = (RecyclerView) findViewById(R.id.receiver_list);
        adapter = new MultiListAdapter(this, DeviceAuthorizeActivity.this, 3);
        receiverList.setAdapter(adapter);
        // Orientation 1 is LinearLayoutManager.VERTICAL, with the layout not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        receiverList.setLayoutManager(linearLayoutManager);

        agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);
        if (agreeCheckBox != null) {
            // Checked before the listener is attached on the following lines, so this initial
            // state fires no callback.
            agreeCheckBox.setChecked(true);

            // Index-matched with states below: checked uses brandColor and unchecked uses
            // iosGrayLight. ColorStateList takes the first state that matches.
            int[] colors = new int[]{AppColors.brandColor, AppColors.iosGrayLight};

            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},  // 选中
                    new int[]{-android.R.attr.state_checked}   // 未选中
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            agreeCheckBox.setButtonTintList(colorStateList);
            SwitchCheckedChangeListener checkedChangeListener = new SwitchCheckedChangeListener(zero + 5, this);
            agreeCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        }

        deviceIdView = (TextView) findViewById(R.id.device_id);
        TextView deviceIdValueView = (TextView) findViewById(R.id.device_id_value);
        if (deviceInfo != null) {
            deviceIdValueView.setText(deviceInfo.number);
        }

        licenseCodeView = (TextView) findViewById(R.id.license_code);
        licenseCodeEdit = (EditText) findViewById(R.id.license_code_edit);
        // An OnGlobalLayoutListener on this tree runs whenever layout changes, not once, and it
        // stays registered here.
        ViewTreeObserver observer = licenseCodeView.getViewTreeObserver();
        GlobalLayoutHandler globalChangeListener = new GlobalLayoutHandler(zero + 5, this);
        observer.addOnGlobalLayoutListener(globalChangeListener);

        TextView expirationView = (TextView) findViewById(R.id.expiration);
        selectButton = (TextView) findViewById(R.id.select_btn);
        if (selectButton != null) {
            DeviceAuthorizeClickListener clickFactory;
            // Code 0 marks the select button and code 1 marks the date button for the shared
            // listener class.
            clickFactory = new DeviceAuthorizeClickListener(DeviceAuthorizeActivity.this, zero);
            selectButton.setOnClickListener(clickFactory);
        }

        ImageButton dateButton = (ImageButton) findViewById(R.id.date_btn);
        if (dateButton != null) {
            DeviceAuthorizeClickListener clickFactory;
            clickFactory = new DeviceAuthorizeClickListener(DeviceAuthorizeActivity.this, zero + 1);
            dateButton.setOnClickListener(clickFactory);
        }

        if (deviceInfo != null) {
            optionLabels.clear();
            optionDates.clear();
            String lastDate = "";
            // An unlimited device gets all eight fixed durations, with permanent first.
            if (AppUtils.isUnlimitedDate(deviceInfo.expireTime)) {
                String local = getString(R.string.permanent);
                ActionMenuItem actionMenuItem = new ActionMenuItem(local);
                optionLabels.add(actionMenuItem);
                local = getString(R.string.seven_days);
                actionMenuItem = new ActionMenuItem(local);
                optionLabels.add(actionMenuItem);
                local = getString(R.string.fifteen_days);
                actionMenuItem = new ActionMenuItem(local);
                optionLabels.add(actionMenuItem);
                local = getString(R.string.one_month);
                actionMenuItem = new ActionMenuItem(local);
                optionLabels.add(actionMenuItem);
                local = getString(R.string.three_months);
                actionMenuItem = new ActionMenuItem(local);
                optionLabels.add(actionMenuItem);
                local = getString(R.string.six_months);
                actionMenuItem = new ActionMenuItem(local);
                optionLabels.add(actionMenuItem);
                local = getString(R.string.one_year);
                actionMenuItem = new ActionMenuItem(local);
                optionLabels.add(actionMenuItem);
                local = getString(R.string.five_years);
                actionMenuItem = new ActionMenuItem(local);
                optionLabels.add(actionMenuItem);

                // Pairs with the permanent label at index 0. The next six dates pair with seven
                // days through one year, in order.
                optionDates.add("9999-12-31");
                optionDates.add(AppUtils.getDateInSevenDays(false));
                optionDates.add(AppUtils.getDateInFifteenDays(false));
                optionDates.add(AppUtils.getDateInOneMonth(false));
                optionDates.add(AppUtils.getDateInThreeMonths(false));
                optionDates.add(AppUtils.getDateInSixMonths(false));
                optionDates.add(AppUtils.getDateInOneYear(false));
                // Held back and appended at the end, so both branches share the final
                // optionDates.add.
                lastDate = AppUtils.getDateInFiveYears(false);
            } else {
                try {
                    String oldDate = AppUtils.formatDateToDisplay(deviceInfo.expireTime);
                    // If the display text is not in yyyy-MM-dd form, parse throws, the catch below
                    // logs it, and maxExpireTime stays -1.
                    Date date =
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(oldDate);
                    if (date != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Moves the bound to the last millisecond of the expiry day, so the
                        // device's final day is still choosable.
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        calendar.set(Calendar.MILLISECOND, 999);

                        maxExpireTime = calendar.getTimeInMillis();
                        // Example: a device that expired yesterday gets a max at the end of
                        // yesterday, which is below today's start, so min is pulled down to equal
                        // max.
                        if (minExpireTime > maxExpireTime) {
                            minExpireTime = maxExpireTime;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String expireDate = AppUtils.formatDateToDisplay(deviceInfo.expireTime);
                // Each duration is offered only when compareDates returns a positive value for the
                // expiry against that duration's end date, and the next longer duration is checked
                // only then. For example, positives for seven days, fifteen days and one month but
                // not three months give four options: those three plus the expiry date.
                int diff = AppUtils.compareDates(expireDate, AppUtils.getDateInSevenDays(false));

                ActionMenuItem actionMenuItem = null;
                if (diff > 0) {
                    String local = getString(R.string.seven_days);
                    actionMenuItem = new ActionMenuItem(local);
                    optionLabels.add(actionMenuItem);
                    optionDates.add(AppUtils.getDateInSevenDays(false));

                    diff = AppUtils.compareDates(expireDate, AppUtils.getDateInFifteenDays(false));
                    if (diff > 0) {
                        local = getString(R.string.fifteen_days);
                        actionMenuItem = new ActionMenuItem(local);
                        optionLabels.add(actionMenuItem);
                        optionDates.add(AppUtils.getDateInFifteenDays(false));

                        diff = AppUtils.compareDates(expireDate, AppUtils.getDateInOneMonth(false));
                        if (diff > 0) {
                            local = getString(R.string.one_month);
                            actionMenuItem = new ActionMenuItem(local);
                            optionLabels.add(actionMenuItem);
                            optionDates.add(AppUtils.getDateInOneMonth(false));

                            diff = AppUtils.compareDates(expireDate, AppUtils.getDateInThreeMonths(false));
                            if (diff > 0) {
                                local = getString(R.string.three_months);
                                actionMenuItem = new ActionMenuItem(local);
                                optionLabels.add(actionMenuItem);
                                optionDates.add(AppUtils.getDateInThreeMonths(false));

                                diff = AppUtils.compareDates(expireDate, AppUtils.getDateInSixMonths(false));
                                if (diff > 0) {
                                    local = getString(R.string.six_months);
                                    actionMenuItem = new ActionMenuItem(local);
                                    optionLabels.add(actionMenuItem);
                                    optionDates.add(AppUtils.getDateInSixMonths(false));

                                    diff = AppUtils.compareDates(expireDate, AppUtils.getDateInOneYear(false));
                                    if (diff > 0) {
                                        local = getString(R.string.one_year);
                                        actionMenuItem = new ActionMenuItem(local);
                                        optionLabels.add(actionMenuItem);
                                        optionDates.add(AppUtils.getDateInOneYear(false));

                                        diff = AppUtils.compareDates(expireDate, AppUtils.getDateInFiveYears(false));
                                        if (diff > 0) {
                                            local = getString(R.string.five_years);
                                            actionMenuItem = new ActionMenuItem(local);
                                            optionLabels.add(actionMenuItem);
                                            optionDates.add(AppUtils.getDateInFiveYears(false));

                                            // Even when all six shorter-than-expiry durations fit,
                                            // the last option is still the device's own expiry
                                            // date, not five years.
                                            actionMenuItem = new ActionMenuItem(expireDate);
                                        } else {
                                            actionMenuItem = new ActionMenuItem(expireDate);
                                        }
                                    } else {
                                        actionMenuItem = new ActionMenuItem(expireDate);
                                    }
                                } else {
                                    actionMenuItem = new ActionMenuItem(expireDate);
                                }
                            } else {
                                actionMenuItem = new ActionMenuItem(expireDate);
                            }
                        } else {
                            actionMenuItem = new ActionMenuItem(expireDate);
                        }
                    } else {
                        actionMenuItem = new ActionMenuItem(expireDate);
                    }
                } else {
                    actionMenuItem = new ActionMenuItem(expireDate);
                }
                // In this branch the final label is always the expiry date, paired with lastDate
                // on the next add.
                optionLabels.add(actionMenuItem);
                lastDate = expireDate;
            }
            // A single append for both branches keeps optionDates the same length as optionLabels.
            optionDates.add(lastDate);
        }

        // Runs once all views and the option lists are in place.
        refreshList();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (loadingTask != null) {
            // Called only when a task exists; clearing the reference afterwards leaves nothing for
            // later code to reuse.
            loadingTask.b();
        }
        loadingTask = null;
    }

    @Override
    public void onClickBackButton(View view) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    /**
     * Redraws through the adapter first, then picks between hiding the no-found layout and showing
     * the no-data message.
     */
    public final void refreshList() {
        if (adapter != null) {
            adapter.d();
        }

        if (items.size() > 0) {
            hideNoFoundLayout();
        } else {
            showNoFound(getString(R.string.no_data));
        }
    }
}
