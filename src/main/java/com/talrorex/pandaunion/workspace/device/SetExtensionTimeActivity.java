/*
 * Sets a new expiration time for the devices a caller selected for one user, and sends it to the
 * "/batchAuthTime" path of the device scan URL. onCreate copies the user id and device numbers
 * from intent extras, defaults the update-child checkbox to checked, fills a fixed eight-entry
 * duration menu, and wires the select, date and submit listeners. expireTime starts empty and this
 * class never sets it. While it is blank, submit only shows a tip. The body carries authUserId,
 * expireTime, updateChild and an equipNo array, is sent with post2, and the reply goes to a
 * ResponseHandler.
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
import android.widget.ImageButton;
import android.widget.TextView;

import app.loading.LoadingState;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import app.style.DialogStyle;

import java.util.ArrayList;

import app.login.ui.SwitchCheckedChangeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.ApiUrls;
import app.support.HttpRequester;

import app.device.ui.ExtensionTimeClickListener;
import app.device.ui.SubmitExtensionTimeClickListener;
import app.device.ui.ExtensionTimeResultTask;
import app.device.ui.BaseActivityClickListener;
import app.device.ui.ResponseHandler;

import app.state.AppState;

import app.dialog.MessageDialog;

import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuItem;

public class SetExtensionTimeActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Dismissed and cleared in onDestroy when set. This class never assigns it.
     */
    public ActionMenu actionMenu = null;

    public TextView selectButton = null;

    /**
     * This list holds labels only. No list of dates is built here, and the order runs from
     * permanent to five years.
     */
    public final ArrayList menuItems = new ArrayList();

    public int selectedIndex = -1;

    /**
     * While this is blank, submit shows the add-device-user tip instead of sending anything.
     */
    public String expireTime = "";

    public CheckBox updateChildCheckBox = null;

    /**
     * Taken from user_id_key when that extra is not blank. An empty id makes submit skip the
     * request without any message.
     */
    public String userId = "";

    /**
     * Device numbers copied in intent order and sent unchanged as equipNo. The list is empty when
     * the extra is absent, which sends an empty array.
     */
    public final ArrayList selectedDevices = new ArrayList();

    public boolean submitting = false;

    public final long pickerStartMillis = AppUtils.getTodayStartMillis();

    public final long maxDateMillis = -1;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_set_extension_time);
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("user_id_key");
        if (!AppUtils.isBlank(stringExtra)) {
            this.userId = stringExtra;
        }
        ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("selected_devices_key");
        if (stringArrayListExtra != null) {
            this.selectedDevices.addAll(stringArrayListExtra);
        }
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.navigationBar = navigationBar;
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 3));
            this.navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            this.navigationBar.setBackgroundColor(AppColors.white);
            this.navigationBar.hideView(R.id.right_button);
            this.navigationBar.setTitle(getString(R.string.set_extension_time));
        }
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox);
        this.updateChildCheckBox = checkBox;
        if (checkBox != null) {
            // Starting checked means updateChild is sent as true unless the user clears the box.
            checkBox.setChecked(true);
            // 16842912 is android.R.attr.state_checked, and its negative matches the unchecked
            // state. Checked boxes get the brand tint and unchecked ones light gray. The first
            // matching state set wins, so the order of the two arrays must match.
            this.updateChildCheckBox.setButtonTintList(new ColorStateList(new int[][]{new int[]{16842912}, new int[]{-16842912}}, new int[]{AppColors.brandColor, AppColors.iosGrayLight}));
            this.updateChildCheckBox.setOnCheckedChangeListener(new SwitchCheckedChangeListener(9, this));
        }
        TextView textView = (TextView) findViewById(R.id.expiration);
        TextView textView2 = (TextView) findViewById(R.id.select_btn);
        this.selectButton = textView2;
        if (textView2 != null) {
            textView2.setOnClickListener(new ExtensionTimeClickListener(this, 0));
        }
        ImageButton imageButton = (ImageButton) findViewById(R.id.date_btn);
        if (imageButton != null) {
            imageButton.setOnClickListener(new ExtensionTimeClickListener(this, 1));
        }
        // The menu is rebuilt from scratch with all eight durations, regardless of any earlier
        // expiration.
        ArrayList arrayList = this.menuItems;
        arrayList.clear();
        arrayList.add(new ActionMenuItem(getString(R.string.permanent)));
        arrayList.add(new ActionMenuItem(getString(R.string.seven_days)));
        arrayList.add(new ActionMenuItem(getString(R.string.fifteen_days)));
        arrayList.add(new ActionMenuItem(getString(R.string.one_month)));
        arrayList.add(new ActionMenuItem(getString(R.string.three_months)));
        arrayList.add(new ActionMenuItem(getString(R.string.six_months)));
        arrayList.add(new ActionMenuItem(getString(R.string.one_year)));
        arrayList.add(new ActionMenuItem(getString(R.string.five_years)));
        Button button = (Button) findViewById(R.id.btn_submit);
        if (button != null) {
            button.setOnClickListener(new SubmitExtensionTimeClickListener(this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActionMenu actionMenu = this.actionMenu;
        if (actionMenu != null) {
            actionMenu.dismiss();
        }
        this.actionMenu = null;
    }

    @Override
    public void onClickBackButton(View view) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    public void onClickSubmitButton(View view) {
        Log.d("####", "onClickSubmitButton");
        // Only the first tap gets through. This class sets submitting but never clears it.
        if (!this.submitting) {
            this.submitting = true;
            // The task is scheduled 3000 ms later with the activity, before expireTime is even
            // checked.
            new Handler().postDelayed(new ExtensionTimeResultTask(this, 0), 3000L);
            AppState.current = new LoadingState();
            if (AppUtils.isBlank(this.expireTime)) {
                MessageDialog messageDialog = MessageDialog.create(getString(R.string.tip), getString(R.string.add_device_user_tip), getString(R.string.ok));
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.mode = 16;
                messageDialog.applyStyle(dialogStyle);
            } else if (!this.isBusy && !AppUtils.isBlank(this.userId)) {
                boolean isChecked = this.updateChildCheckBox.isChecked();
                ApiUrls instance = ApiUrls.getInstance();
                instance.getClass();
                String str = ApiUrls.getDeviceScanUrl() + "/batchAuthTime";
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("authUserId", this.userId);
                    jSONObject.put("expireTime", this.expireTime);
                    jSONObject.put("updateChild", isChecked);
                    JSONArray jSONArray = new JSONArray();
                    // Devices are added in list order. With no devices the body carries an empty
                    // array.
                    for (int i2 = 0; i2 < this.selectedDevices.size(); i2++) {
                        jSONArray.put(this.selectedDevices.get(i2));
                    }
                    jSONObject.put("equipNo", jSONArray);
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                Log.d("#### Request-PARAMS", jSONObject.toString());
                this.isBusy = true;
                showLoading();
                // The generic error text is stored first, so the immediate-failure path below can
                // show it.
                this.pageTitle = getString(R.string.unexpected_error);
                // A false return means the post never started. isBusy is cleared so a later
                // request is not blocked by it, and the failure runnable shows pageTitle on the UI
                // thread.
                if (!new HttpRequester().post2(str, jSONObject, new ResponseHandler(5, this))) {
                    String str2 = this.pageTitle;
                    this.isBusy = false;
                    runOnUiThread(new app.settings.handlers.FailureRunnable(this, 17, str2));
                }
            }
        }
    }
}
