/*
 * Lets the user change how long a device's authorization lasts. onCreate builds a LicenseInfo from
 * the JSON string extra and closes the screen if that fails. It then sets up the navigation bar,
 * the child-update check box and the select button, and posts a request for the device's
 * manageable data. buildDurationOptions fills two parallel lists of labels and expiry values from
 * expireDate. onClickSubmitButton requires a non-blank expireTime and sends it, the check box
 * state and the device number in a PUT request, with the submitting and isBusy flags blocking
 * overlapping sends.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.caselist.listeners.ClickDispatcher2;
import app.clinic.model.LicenseInfo;
import app.device.ui.BaseActivityClickListener;
import app.device.ui.SubmitClickListener;
import app.device.ui.UpdateAuthorizationRunnable;
import app.device.ui.UpdateDeviceAuthorizationCallback;
import app.login.ui.SwitchCheckedChangeListener;
import app.settings.handlers.FailureRunnable;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuItem;
import app.dialog.MessageDialog;
import app.loading.LoadingState;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import app.style.DialogStyle;
import app.state.AppState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceAuthorizationActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Parsed from the "device_data_json_key" extra in onCreate; while it is null,
     * refreshExpireDate and buildDurationOptions return without doing anything.
     */
    public LicenseInfo deviceInfo = null;
    /**
     * Menu reference that onDestroy dismisses and clears, if one is set.
     */
    public ActionMenu deviceInfoTask = null;
    public TextView selectButton = null;

    /**
     * Parallel to durationValues: the label at index i describes the value at the same index, so
     * both lists are cleared and appended together.
     */
    public final ArrayList<ActionMenuItem> durationItems = new ArrayList<>();
    public final ArrayList<String> durationValues = new ArrayList<>();
    /**
     * Starts at -1, which is below every valid index of the two duration lists.
     */
    public int selectedIndex = -1;
    /**
     * Expiry value sent on submit; a blank value stops the submit with a tip dialog instead of a
     * request.
     */
    public String expireTime = "";

    public CheckBox updateChildCheckBox = null;

    /**
     * Current device expiry, copied from deviceInfo.expireTime; buildDurationOptions reads it to
     * decide which presets to offer.
     */
    public String expireDate = "";
    /**
     * Set on the first submit click and checked on every later one, so repeat clicks return at
     * once.
     */
    public boolean submitting = false;
    /**
     * Starts at the beginning of today and is only ever lowered, to the end of the expiry day when
     * the device expires earlier than that.
     */
    public long latestExpireMillis = AppUtils.getTodayStartMillis();
    /**
     * Stays -1 until buildDurationOptions parses a limited expiry date.
     */
    public long expireDateMillis = -1;

    /**
     * Re-reads the expiry from deviceInfo, then posts a runnable to the UI thread so the view
     * update happens there.
     */
    public final void refreshExpireDate() {
        if (deviceInfo == null) {
            return;
        }
        expireDate = deviceInfo.expireTime;
        runOnUiThread(new UpdateAuthorizationRunnable(this, 3));
    }

    /**
     * Rebuilds both duration lists from scratch, so repeated calls never leave duplicates behind.
     */
    public final void buildDurationOptions() {
        if (deviceInfo == null) {
            return;
        }

        durationItems.clear();
        durationValues.clear();

        // An unlimited expiry offers all eight presets, with permanent first, so index 0 maps to
        // the fixed far-future value "9999-12-31".
        if (AppUtils.isUnlimitedDate(expireDate)) {
            durationItems.add(new ActionMenuItem(getString(R.string.permanent)));
            durationItems.add(new ActionMenuItem(getString(R.string.seven_days)));
            durationItems.add(new ActionMenuItem(getString(R.string.fifteen_days)));
            durationItems.add(new ActionMenuItem(getString(R.string.one_month)));
            durationItems.add(new ActionMenuItem(getString(R.string.three_months)));
            durationItems.add(new ActionMenuItem(getString(R.string.six_months)));
            durationItems.add(new ActionMenuItem(getString(R.string.one_year)));
            durationItems.add(new ActionMenuItem(getString(R.string.five_years)));

            durationValues.add("9999-12-31");
            durationValues.add(AppUtils.getDateInSevenDays(false));
            durationValues.add(AppUtils.getDateInFifteenDays(false));
            durationValues.add(AppUtils.getDateInOneMonth(false));
            durationValues.add(AppUtils.getDateInThreeMonths(false));
            durationValues.add(AppUtils.getDateInSixMonths(false));
            durationValues.add(AppUtils.getDateInOneYear(false));
            durationValues.add(AppUtils.getDateInFiveYears(false));
        } else {
            try {
                // The expiry is reformatted and parsed as yyyy-MM-dd, then moved to 23:59:59.999
                // so the whole last day counts as still valid.
                String deviceDate = AppUtils.formatDateToDisplay(deviceInfo.expireTime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = sdf.parse(deviceDate);
                if (date != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    calendar.set(Calendar.MILLISECOND, 999);
                    expireDateMillis = calendar.getTimeInMillis();
                    // Only an expiry earlier than today's start lowers latestExpireMillis; a later
                    // expiry leaves it at the start of today.
                    if (latestExpireMillis > expireDateMillis) {
                        latestExpireMillis = expireDateMillis;
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged; expireDateMillis keeps its old value and the
                // preset list below is still built.
                e.printStackTrace();
            }

            // Only durations ending before the current expiry are offered, then the expiry itself
            String dateToDisplay = AppUtils.formatDateToDisplay(expireDate);
            // Each longer preset is checked only inside the shorter one's branch, so the offers
            // stop at the first preset not ending before the expiry. Example: with an expiry about
            // 20 days away, 7 and 15 days pass but one month fails, giving 7 days, 15 days, then
            // the expiry date.
            if (AppUtils.compareDates(dateToDisplay, AppUtils.getDateInSevenDays(false)) > 0) {
                durationItems.add(new ActionMenuItem(getString(R.string.seven_days)));
                durationValues.add(AppUtils.getDateInSevenDays(false));

                if (AppUtils.compareDates(dateToDisplay, AppUtils.getDateInFifteenDays(false)) > 0) {
                    durationItems.add(new ActionMenuItem(getString(R.string.fifteen_days)));
                    durationValues.add(AppUtils.getDateInFifteenDays(false));

                    if (AppUtils.compareDates(dateToDisplay, AppUtils.getDateInOneMonth(false)) > 0) {
                        durationItems.add(new ActionMenuItem(getString(R.string.one_month)));
                        durationValues.add(AppUtils.getDateInOneMonth(false));

                        if (AppUtils.compareDates(dateToDisplay, AppUtils.getDateInThreeMonths(false)) > 0) {
                            durationItems.add(new ActionMenuItem(getString(R.string.three_months)));
                            durationValues.add(AppUtils.getDateInThreeMonths(false));

                            if (AppUtils.compareDates(dateToDisplay, AppUtils.getDateInSixMonths(false)) > 0) {
                                durationItems.add(new ActionMenuItem(getString(R.string.six_months)));
                                durationValues.add(AppUtils.getDateInSixMonths(false));

                                if (AppUtils.compareDates(dateToDisplay, AppUtils.getDateInOneYear(false)) > 0) {
                                    durationItems.add(new ActionMenuItem(getString(R.string.one_year)));
                                    durationValues.add(AppUtils.getDateInOneYear(false));

                                    if (AppUtils.compareDates(dateToDisplay, AppUtils.getDateInFiveYears(false)) > 0) {
                                        durationItems.add(new ActionMenuItem(getString(R.string.five_years)));
                                        durationValues.add(AppUtils.getDateInFiveYears(false));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // In this branch the expiry itself is always appended last, with the same text as
            // label and value, so the list is never empty.
            durationItems.add(new ActionMenuItem(dateToDisplay));
            durationValues.add(dateToDisplay);
        }
    }

    @Override
    public void onClickBackButton(View v) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    /**
     * The order of the guards matters. submitting is set and a runnable is posted for 3000 ms
     * later before expireTime is validated, so even a click rejected for a blank value counts
     * against repeats.
     */
    public void onClickSubmitButton(View v) {
        Log.d("####", "onClickSubmitButton");
        if (submitting) {
            return;
        }
        submitting = true;
        int delayMillis = 3000;
        Handler handler = new Handler();
        handler.postDelayed(new UpdateAuthorizationRunnable(this, 4), delayMillis);

        AppState.state = new LoadingState();

        if (AppUtils.isBlank(expireTime)) {
            String msg = getString(R.string.add_device_user_tip);
            MessageDialog dialog = MessageDialog.newInstance(getString(R.string.tip), msg, getString(R.string.ok));
            DialogStyle style = new DialogStyle();
            style.flags = 16;
            dialog.show(style);
            return;
        }

        // isBusy is checked after validation and set just before the request goes out; in this
        // method it is cleared again only when the request cannot be sent.
        if (isBusy) {
            return;
        }

        boolean updateChild = updateChildCheckBox.isChecked();
        ApiUrls apiUrls = ApiUrls.getInstance();
        // The authorization update is a PUT to the device scan URL with "/auth" appended.
        String apiUrl = apiUrls.getDeviceScanUrl() + "/auth";

        JSONObject params = new JSONObject();
        try {
            params.put("updateChild", updateChild);
            params.put("expireTime", expireTime);
            params.put("number", deviceInfo.number);
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        Log.d("#### Request-PARAMS", params.toString());
        isBusy = true;
        showLoading();
        // Generic error text is stored first, so a send failure below has a message ready to pass
        // to FailureRunnable.
        pageTitle = getString(R.string.unexpected_error);
        HttpRequester requester = new HttpRequester();
        boolean result = requester.put2(apiUrl, params, new UpdateDeviceAuthorizationCallback(this, 1));
        // put2 returning false means the request was not sent, so the busy flag is cleared and a
        // failure runnable runs on the UI thread; otherwise the callback handles the reply.
        if (!result) {
            String errorMsg = pageTitle;
            isBusy = false;
            runOnUiThread(new FailureRunnable(this, 18, errorMsg));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_device_authorization);
        Intent intent = getIntent();
        String deviceDataJson = intent.getStringExtra("device_data_json_key");
        if (!AppUtils.isBlank(deviceDataJson)) {
            try {
                JSONObject json = new JSONObject(deviceDataJson);
                // A malformed extra throws before deviceInfo is assigned, leaving it null so the
                // check below closes the screen.
                deviceInfo = new  LicenseInfo(json);
            } catch (JSONException e) {
            }
        }
        // Finishing and returning here means the rest of onCreate always runs with a non-null
        // deviceInfo.
        if (deviceInfo == null) {
            finish();
            return;
        }

        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 4));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.update_authorization));
        }

        updateChildCheckBox = findViewById(R.id.checkBox);
        if (updateChildCheckBox != null) {
            // Checked by default, so updateChild is sent as true unless the user clears the box.
            updateChildCheckBox.setChecked(true);
            // Colors pair by index with the states below: brand color when checked, light gray
            // when not.
            int[] colors = new int[] { AppColors.brandColor, AppColors.iosGrayLight };
            int[][] states = new int[][] {
                    new int[]{ android.R.attr.state_checked },
                    new int[]{-android.R.attr.state_checked },
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            updateChildCheckBox.setButtonTintList(colorStateList);
            CompoundButton.OnCheckedChangeListener listener = new SwitchCheckedChangeListener(10, this);
            updateChildCheckBox.setOnCheckedChangeListener(listener);
        }

        TextView deviceId = findViewById(R.id.device_id);
        TextView deviceIdValue = findViewById(R.id.device_id_value);
        if (deviceInfo != null) {
            String deviceCode = deviceInfo.number;
            deviceIdValue.setText(deviceCode);
        }

        TextView deviceLicenseCode = findViewById(R.id.license_code);
        EditText deviceLicenseCodeEdit = findViewById(R.id.license_code_edit);

        TextView expiration = findViewById(R.id.expiration);
        selectButton = findViewById(R.id.select_btn);
        if (selectButton != null) {
            selectButton.setOnClickListener(new ClickDispatcher2(21, this));
        }

        if (deviceInfo != null) {
            // expireDate is set before the request so the duration options have a value even
            // before any reply.
            expireDate = deviceInfo.expireTime;
            String dataJson = deviceInfo.number;
            if (!AppUtils.isBlank(dataJson)) {
                ApiUrls apiUrls = ApiUrls.getInstance();
                // POST to the core device scan URL with "/manageable" appended, asking for page 1
                // with up to 100 entries filtered by the device number.
                String apiUrl = apiUrls.getDeviceScanCoreUrl() + "/manageable";
                JSONObject params = new JSONObject();
                try {
                    params.put("pageIndex", 1);
                    params.put("pageSize", 100);
                    params.put("number", dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d("#### Request-PARAMS", params.toString());
                HttpRequester requester = new HttpRequester();
                boolean result = requester.post2(apiUrl, params, new UpdateDeviceAuthorizationCallback(this, 0));
                // If the request cannot be sent, the expiry is refreshed straight from deviceInfo
                // instead.
                if (!result) {
                    refreshExpireDate();
                }
            }
        }

        Button submitButton = findViewById(R.id.btn_submit);
        if (submitButton != null) {
            submitButton.setOnClickListener(new SubmitClickListener(this));
        }
    }

    @Override
    public final void onDestroy() {
        // Dismisses the menu if one was created, then drops the reference.
        super.onDestroy();
        if (deviceInfoTask != null) {
            deviceInfoTask.dismiss();
        }
        deviceInfoTask = null;
    }

}
