/*
 * Shows the details of one device, passed as JSON in the "device_data_json_key" intent extra and
 * parsed into the shared deviceInfo. onCreate binds the views and button listeners, then calls
 * populateViews, which fills the fields and hides or disables actions based on region and
 * permission. onRestart asks the scan service for the device again by number and hands the reply
 * to a ResponseHandler. onClickActionButton builds a popup menu whose items depend on ownerType.
 * The single actionPopup is dismissed before each rebuild and on destroy.
 */
package com.talrorex.pandaunion.workspace.device;

import app.common.UrlBuilder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import app.callback.ConfigStore;

import java.util.ArrayList;

import app.caselist.listeners.ActivityClickHandler;

import app.clinic.model.LicenseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.batch.BatchHolder;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.ApiUrls;
import app.support.HttpRequester;

import app.device.ui.ResponseHandler;
import app.device.ui.DetailsUserClickListener;
import app.device.ui.DetailsReceiverClickListener;
import app.device.ui.DeviceDetailsTask;

import app.ui.widgets.ActionMenuBuilder;
import app.ui.widgets.ActionMenuItem;
import app.ui.widgets.ActionMenu;

public class DeviceDetailsActivity extends BaseActivity {
    public static final int INITIAL_STATE  = 0;

    /**
     * Stays null when the extra is blank or its JSON fails to parse; populateViews and
     * onClickActionButton then do nothing, and onRestart skips the refresh.
     */
    public LicenseInfo deviceInfo = null;

    public TextView nameView = null;
    public TextView idView = null;
    public TextView activationView  = null;
    public TextView expirationView = null;
    public TextView descriptionView = null;
    public TextView encryptedView = null;
    public TextView permissionView = null;
    public Button addUserButton = null;
    public Button addLabButton = null;

    public boolean pending = false;

    /**
     * At most one menu is kept here so it can be dismissed before a new one is built and when the
     * activity is destroyed.
     */
    public ActionMenu actionPopup = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_details);

        // A JSONException is caught and ignored, leaving deviceInfo null.
        String deviceString = getIntent().getStringExtra("device_data_json_key");
        if(!AppUtils.isBlank(deviceString)) {
            try {
                JSONObject deviceJSON = new JSONObject(deviceString);
                deviceInfo = new LicenseInfo(deviceJSON);
            } catch (JSONException e) {
            }
        }

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, 26));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setRightIcon(this, R.drawable.more, Color.BLACK);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.setTitle(getString(R.string.device_details));
        }

        nameView = (TextView) findViewById(R.id.device_name);
        idView = (TextView) findViewById(R.id.device_id);
        activationView = (TextView) findViewById(R.id.activation_time);
        expirationView = (TextView) findViewById(R.id.expiration);
        descriptionView = (TextView) findViewById(R.id.description);
        encryptedView = (TextView) findViewById(R.id.encrypted);
        permissionView = (TextView) findViewById(R.id.permission);

        addUserButton = (Button) findViewById(R.id.add_user_button);
        addUserButton.setOnClickListener(new DetailsUserClickListener(this));
        addLabButton = (Button) findViewById(R.id.add_lab_button);
        addLabButton.setOnClickListener(new DetailsReceiverClickListener(this));

        // Resources.getSystem() describes the whole display rather than this window; these values
        // are only logged below.
        int width = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
        int dpi = android.content.res.Resources.getSystem().getDisplayMetrics().densityDpi;
        double diagonalInInches = AppUtils.getScreenDiagonalInches(); // Device Screen Size (Inches)
        System.out.println("#### Screen Width: " + width + "px, Screen Height: " + height + "px, dpi:" + dpi);
        Log.d("####", "diagonalInInches: " + diagonalInInches);
        Log.d("####", "DisplayWidth: " + AppUtils.getScreenWidthInches());
        Log.d("####", "DisplayHeight: " + AppUtils.getScreenHeightInches());

        // Must run after the views and buttons are bound, because it writes into them and may hide
        // or disable them.
        populateViews();
    }

    @Override
    public final void onDestroy() {
        // Dismissing here keeps the popup from outliving the activity window, and clearing the
        // field drops the reference.
        super.onDestroy();

        if (actionPopup != null) {
            actionPopup.dismiss();
        }
        actionPopup = null;
    }

    @Override
    public final void onRestart() {
        // Refreshes only when there is a network connection, deviceInfo has a non-blank number and
        // no request is in flight. For example, number "ABC123" requests the scan core URL plus
        // "/ABC123". If get returns false, isBusy is reset and a DeviceDetailsTask runs on the UI
        // thread.
        super.onRestart();

        Log.d("####", "DeviceDetailsActivity - onRestart");

        // Refresh details if case can be found ...
        if(AppUtils.getInstance().isNetworkConnected()) {
            if (deviceInfo != null && !AppUtils.isBlank(deviceInfo.number) && !isBusy) {
                isBusy = true;
                showLoading();

                String urlString = ApiUrls.getInstance().getDeviceScanCoreUrl() + "/" + deviceInfo.number;

                pageTitle = getString(R.string.unexpected_error);
                HttpRequester httpRequester = new HttpRequester();

                if(!httpRequester.get(urlString, new ResponseHandler(0, this))) {
                    isBusy = false;
                    runOnUiThread(new DeviceDetailsTask(this, 2));
                }
            }
        }
    }

    /**
     * Does nothing when deviceInfo is null. The region and permission rules below only hide or
     * disable controls and never show them again, so a control hidden by either rule stays hidden.
     */
    public final void populateViews() {
        if(deviceInfo != null) {
            // Hide the actions when the device region differs from the app language
            String deviceLan = ConfigStore.getLanguage();
            if (!AppUtils.isBlank(deviceLan)) {

                // The "other" language setting is compared as "en". The comparison ignores case,
                // so language "en" with region "EN" keeps the actions, while "zh" with region "en"
                // hides both buttons and the right navigation button. A blank language or a blank
                // region hides nothing.
                if (deviceLan.equals("other")) {
                    deviceLan = "en";
                }

                if(!AppUtils.isBlank(deviceInfo.region) && deviceLan.compareToIgnoreCase(deviceInfo.region) != 0){
                    addUserButton.setVisibility(View.GONE);
                    addLabButton.setVisibility(View.GONE);
                    navigationBar.hideView(R.id.right_button);
                }
            }

            nameView.setText(deviceInfo.name);
            idView.setText(deviceInfo.number);
            activationView.setText(AppUtils.formatDateString(deviceInfo.registTime));

            // There are three cases: an unlimited date shows the permanent label; a future date
            // shows the plain date when isOverFiveDaysAgo holds, and otherwise the date with an
            // orange about-to-expire note; any other date shows the date with a red expired note.
            if(AppUtils.isUnlimitedDate(deviceInfo.expireTime)) {
                expirationView.setText(getString(R.string.permanent));
            }
            else if(AppUtils.isFutureDate(deviceInfo.expireTime)) {
                if(AppUtils.isOverFiveDaysAgo(deviceInfo.expireTime)) {
                    expirationView.setText(AppUtils.formatDateToDisplay(deviceInfo.expireTime));
                }
                else {
                    String left = AppUtils.formatDateToDisplay(deviceInfo.expireTime);
                    String right = " " + getString(R.string.about_to_expire);

                    // The spans assume the joined text starts with left. For example, with a
                    // 10-character left, black covers 0–10 and the colored span covers 10 to the
                    // end, including the leading space of right.
                    SpannableString spStf = new SpannableString(UrlBuilder.join(left, right));
                    ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.BLACK);
                    spStf.setSpan(fcsRed, 0, left.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan fcsBlue = new ForegroundColorSpan(AppColors.orange);
                    spStf.setSpan(fcsBlue, left.length(), spStf.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    expirationView.setText(spStf);
                }
            }
            else {
                String left = AppUtils.formatDateToDisplay(deviceInfo.expireTime);
                String right = " " + getString(R.string.expired);

                SpannableString spStf = new SpannableString(UrlBuilder.join(left, right));
                ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.BLACK);
                spStf.setSpan(fcsRed, 0, left.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan fcsGreen = new ForegroundColorSpan(Color.RED);
                spStf.setSpan(fcsGreen, left.length(), spStf.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                expirationView.setText(spStf);
            }

            // Only encryptType 2 counts as encrypted; any other value shows no.
            if(deviceInfo.encryptType == 2) {
                encryptedView.setText(getString(R.string.yes));
            }
            else {
                encryptedView.setText(getString(R.string.no));
            }

            // A non-end-user can still see the buttons, but they are disabled and greyed, and the
            // right navigation button is hidden.
            if(deviceInfo.isEndUser) {
                permissionView.setText(getString(R.string.user));
            }
            else {
                permissionView.setText(getString(R.string.non_user));
                addUserButton.setEnabled(false);
                addUserButton.setBackgroundTintList(ColorStateList.valueOf(AppColors.separatorColor));
                addLabButton.setEnabled(false);
                addLabButton.setBackgroundTintList(ColorStateList.valueOf(AppColors.separatorColor));
                navigationBar.hideView(R.id.right_button);
            }

            descriptionView.setText(deviceInfo.memo);
        }
    }

    /**
     * Does nothing without a device. Owners get four items (update, transfer, authorize, unbind);
     * anyone else gets only update and authorize, so the same position can mean a different action
     * depending on ownerType.
     */
    public void onClickActionButton(View view) {
        Log.d("####", "onClickActionButton");

        if(deviceInfo == null) {
            return;
        }

        final ArrayList<ActionMenuItem> items = new ArrayList<ActionMenuItem>();
        if(deviceInfo.ownerType.equals("owner")) {
            items.add(new ActionMenuItem(getString(R.string.update)));
            items.add(new ActionMenuItem(getString(R.string.transfer)));
            items.add(new ActionMenuItem(getString(R.string.authorize)));
            items.add(new ActionMenuItem(getString(R.string.unbind)));
        }else{
            items.add(new ActionMenuItem(getString(R.string.update)));
            items.add(new ActionMenuItem(getString(R.string.authorize)));
        }

        // Dismiss opening dialog at first ...
        if (actionPopup != null) {
            actionPopup.dismiss();
        }
        actionPopup = null;

        // padding is set twice below; the later value, 12, is the one build uses.
        ActionMenuBuilder popupBuilder = new ActionMenuBuilder(this);
        popupBuilder.addItems(items);
        popupBuilder.dividerHeight = 1;
        popupBuilder.divider = new ColorDrawable(AppColors.separatorColor);
        popupBuilder.padding = 5;
        popupBuilder.menuRadius = 10.0F;
        popupBuilder.menuShadow = 10.0F;
        popupBuilder.textColor = Color.BLACK;
        popupBuilder.textGravity = Gravity.CENTER;
        popupBuilder.textSize = 15;
        popupBuilder.textTypeface = Typeface.DEFAULT;
        popupBuilder.menuColor = Color.WHITE;
        popupBuilder.showBackground = false;
        popupBuilder.autoDismiss = true;
        popupBuilder.padding = 12;
        popupBuilder.selectedEffect = true;
        popupBuilder.selectedTextColor = AppColors.black;
        popupBuilder.selectedMenuColor = AppColors.backgroundGray;
        actionPopup = popupBuilder.build();

        // The menu is anchored to the tapped view; its item-click handler is attached right after
        // it is shown.
        actionPopup.show(view, 0);
        actionPopup.setOnMenuItemClick(new BatchHolder(20, this));
    }
}
