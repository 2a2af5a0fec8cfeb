/*
 * Builds the invite form for a device and fills an expiration-duration menu that cannot run past
 * the expiration passed in by the caller. onCreate reads intent extras for the expiration, account
 * name, preselected index, device id and data-receiver flag. It fills two parallel lists,
 * menuItems with labels and expirationValues with date strings, so that index i in one matches
 * index i in the other. The public fields are handed as this to the click listeners for the select
 * button, the date button and the invite button. onDestroy dismisses any ActionMenu left in
 * pendingRequest.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.support.AppColors;
import app.support.AppUtils;

import app.device.ui.BaseActivityClickListener;
import app.device.ui.InviteSubmitClickListener;
import app.device.ui.InviteUserClickListener;

import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuItem;

public class InviteUserActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    public TextView deviceIdValue = null;

    public EditText emailEdit = null;

    public TextView tipView = null;

    public LinearLayout expirationTimeArea = null;

    public TextView selectButton = null;

    /**
     * This class only reads and clears it. onDestroy dismisses it when it is non-null, so an open
     * menu does not outlive the activity.
     */
    public ActionMenu pendingRequest = null;

    /**
     * Parallel to expirationValues. The date at index i belongs to the menu entry at index i, so
     * both lists must always grow together.
     */
    public final ArrayList menuItems = new ArrayList();

    /**
     * These are date strings, with "9999-12-31" standing for the permanent entry. Every path
     * through onCreate gives this list the same size as menuItems: eight entries when the
     * expiration is unlimited, otherwise one more than the number of durations that fit.
     */
    public final ArrayList expirationValues = new ArrayList();

    /**
     * The value -1 means no choice. Otherwise it comes from the selectedIndexKey extra and indexes
     * both parallel lists.
     */
    public int selectedIndex = -1;

    /**
     * Holds the expirationTimeKey extra, or an empty string when the extra is blank. It decides
     * whether the full duration list or a trimmed one is offered.
     */
    public String expirationTime;

    /**
     * Holds the date string at selectedIndex, or an empty string when the index is beyond
     * expirationValues or nothing is selected.
     */
    public String selectedExpiration;

    public boolean pendingSubmit;

    /**
     * Set only when the extra is exactly "true". In that case the expiration area is hidden and
     * the second tip text is shown.
     */
    public boolean forDataReceiver;

    /**
     * Starts at the beginning of today. It is pulled back to expirationEndMillis when that ends
     * earlier, for example when the existing expiration was yesterday.
     */
    public long pickerStartMillis;

    /**
     * Stays -1 when the expiration is unlimited or cannot be parsed. Otherwise it holds the last
     * millisecond of the expiration day.
     */
    public long expirationEndMillis;

    public InviteUserActivity() {
        this.expirationTime = "";
        this.selectedExpiration = "";
        this.pendingSubmit = false;
        this.forDataReceiver = false;
        this.pickerStartMillis = AppUtils.getTodayStartMillis();
        this.expirationEndMillis = -1L;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_invite_user);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.navigationBar = navigationBar;
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 1));
            this.navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            this.navigationBar.setBackgroundColor(AppColors.white);
            this.navigationBar.hideView(R.id.right_button);
            this.navigationBar.setTitle(getString(R.string.invite));
        }
        TextView textView = (TextView) findViewById(R.id.device_id);
        this.deviceIdValue = (TextView) findViewById(R.id.device_id_value);
        TextView textView2 = (TextView) findViewById(R.id.expiration);
        this.emailEdit = (EditText) findViewById(R.id.email_edit);
        this.tipView = (TextView) findViewById(R.id.tip);
        this.expirationTimeArea = (LinearLayout) findViewById(R.id.expiration_time_area);
        TextView textView3 = (TextView) findViewById(R.id.select_btn);
        this.selectButton = textView3;
        if (textView3 != null) {
            textView3.setOnClickListener(new InviteUserClickListener(this, 0));
        }
        ImageButton imageButton = (ImageButton) findViewById(R.id.date_btn);
        if (imageButton != null) {
            imageButton.setOnClickListener(new InviteUserClickListener(this, 1));
        }
        // This extra must be read before the lists are built, because it selects the branch below.
        String stringExtra3 = getIntent().getStringExtra("expirationTimeKey");
        if (!AppUtils.isBlank(stringExtra3)) {
            this.expirationTime = stringExtra3;
        }
        // Both lists are cleared together so that their indexes start aligned.
        ArrayList arrayList = this.menuItems;
        arrayList.clear();
        ArrayList arrayList2 = this.expirationValues;
        arrayList2.clear();
        String string = "";
        // Unlimited branch: eight labels are added here but only seven dates. The five-year date
        // is kept in string and appended after the branch, which brings both lists to eight.
        if (AppUtils.isUnlimitedDate(this.expirationTime)) {
            arrayList.add(new ActionMenuItem(getString(R.string.permanent)));
            arrayList.add(new ActionMenuItem(getString(R.string.seven_days)));
            arrayList.add(new ActionMenuItem(getString(R.string.fifteen_days)));
            arrayList.add(new ActionMenuItem(getString(R.string.one_month)));
            arrayList.add(new ActionMenuItem(getString(R.string.three_months)));
            arrayList.add(new ActionMenuItem(getString(R.string.six_months)));
            arrayList.add(new ActionMenuItem(getString(R.string.one_year)));
            arrayList.add(new ActionMenuItem(getString(R.string.five_years)));
            arrayList2.add("9999-12-31");
            arrayList2.add(AppUtils.getDateInSevenDays(false));
            arrayList2.add(AppUtils.getDateInFifteenDays(false));
            arrayList2.add(AppUtils.getDateInOneMonth(false));
            arrayList2.add(AppUtils.getDateInThreeMonths(false));
            arrayList2.add(AppUtils.getDateInSixMonths(false));
            arrayList2.add(AppUtils.getDateInOneYear(false));
            string = AppUtils.getDateInFiveYears(false);
        } else {
            try {
                String formatDateToDisplay = AppUtils.formatDateToDisplay(this.expirationTime);
                // The display form is parsed as yyyy-MM-dd. If parsing fails, the catch leaves
                // expirationEndMillis at -1 and pickerStartMillis at today, and the menu is still
                // built.
                Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(formatDateToDisplay);
                if (parse != null) {
                    // Last millisecond of the expiration day
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(parse);
                    // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the
                    // whole expiration day counts as still valid.
                    instance.set(11, 23);
                    instance.set(12, 59);
                    instance.set(13, 59);
                    instance.set(14, 999);
                    long timeInMillis = instance.getTimeInMillis();
                    this.expirationEndMillis = timeInMillis;
                    if (this.pickerStartMillis > timeInMillis) {
                        this.pickerStartMillis = timeInMillis;
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            String formatDateToDisplay2 = AppUtils.formatDateToDisplay(this.expirationTime);
            // Offer only the durations that end before the existing expiration date
            if (AppUtils.compareDates(formatDateToDisplay2, AppUtils.getDateInSevenDays(false)) > 0) {
                arrayList.add(new ActionMenuItem(getString(R.string.seven_days)));
                arrayList2.add(AppUtils.getDateInSevenDays(false));
                if (AppUtils.compareDates(formatDateToDisplay2, AppUtils.getDateInFifteenDays(false)) > 0) {
                    arrayList.add(new ActionMenuItem(getString(R.string.fifteen_days)));
                    arrayList2.add(AppUtils.getDateInFifteenDays(false));
                    if (AppUtils.compareDates(formatDateToDisplay2, AppUtils.getDateInOneMonth(false)) > 0) {
                        arrayList.add(new ActionMenuItem(getString(R.string.one_month)));
                        arrayList2.add(AppUtils.getDateInOneMonth(false));
                        if (AppUtils.compareDates(formatDateToDisplay2, AppUtils.getDateInThreeMonths(false)) > 0) {
                            arrayList.add(new ActionMenuItem(getString(R.string.three_months)));
                            arrayList2.add(AppUtils.getDateInThreeMonths(false));
                            if (AppUtils.compareDates(formatDateToDisplay2, AppUtils.getDateInSixMonths(false)) > 0) {
                                arrayList.add(new ActionMenuItem(getString(R.string.six_months)));
                                arrayList2.add(AppUtils.getDateInSixMonths(false));
                                if (AppUtils.compareDates(formatDateToDisplay2, AppUtils.getDateInOneYear(false)) > 0) {
                                    arrayList.add(new ActionMenuItem(getString(R.string.one_year)));
                                    arrayList2.add(AppUtils.getDateInOneYear(false));
                                    if (AppUtils.compareDates(formatDateToDisplay2, AppUtils.getDateInFiveYears(false)) > 0) {
                                        arrayList.add(new ActionMenuItem(getString(R.string.five_years)));
                                        arrayList2.add(AppUtils.getDateInFiveYears(false));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The existing expiration date itself is always the last menu entry. Its value goes in
            // through string at the shared add below, so two durations plus this entry give three
            // labels and three dates.
            arrayList.add(new ActionMenuItem(formatDateToDisplay2));
            string = formatDateToDisplay2;
        }
        // This single add supplies the last date for both branches and keeps the lists the same
        // length.
        arrayList2.add(string);
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("accountNameKey");
        if (!AppUtils.isBlank(stringExtra)) {
            this.emailEdit.setText(stringExtra);
        }
        // The label and the stored date are read from the same index of the two lists. If there is
        // no extra, the value is -1 and the button text and selectedExpiration stay unchanged.
        int intExtra = intent.getIntExtra("selectedIndexKey", -1);
        this.selectedIndex = intExtra;
        if (intExtra != -1) {
            this.selectButton.setText(((ActionMenuItem) arrayList.get(intExtra)).label);
            int i2 = this.selectedIndex;
            this.selectedExpiration = i2 < arrayList2.size() ? (String) arrayList2.get(i2) : "";
        }
        String stringExtra2 = intent.getStringExtra("deviceIdKey");
        if (!AppUtils.isBlank(stringExtra2)) {
            this.deviceIdValue.setText(stringExtra2);
        }
        String stringExtra4 = intent.getStringExtra("forDataReceiverKey");
        // Any value other than exactly "true" leaves the flag false.
        if (!AppUtils.isBlank(stringExtra4) && stringExtra4.equals("true")) {
            this.forDataReceiver = true;
        }
        if (this.forDataReceiver) {
            // Visibility 8 is View.GONE, so a data-receiver invite offers no expiration choice at
            // all.
            this.expirationTimeArea.setVisibility(8);
            this.tipView.setText(getString(R.string.invite_tip2));
        } else {
            this.tipView.setText(getString(R.string.invite_tip));
        }
        Button button = (Button) findViewById(R.id.invite_btn);
        if (button != null) {
            button.setOnClickListener(new InviteSubmitClickListener(this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The menu is dismissed after super.onDestroy, and the reference is dropped so the menu is
        // not kept alive.
        ActionMenu actionMenu = this.pendingRequest;
        if (actionMenu != null) {
            actionMenu.dismiss();
        }
        this.pendingRequest = null;
    }
}
