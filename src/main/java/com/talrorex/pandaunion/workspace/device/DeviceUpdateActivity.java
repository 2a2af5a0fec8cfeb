/*
 * Device edit screen that rebuilds a `LicenseInfo` from the `device_data_json_key` intent extra
 * and pre-fills the name, description and encryption settings. The encryption switch is turned on
 * when `encryptType` is 2, and the STL radio is selected when `scanType` is "stl" in any letter
 * case. Otherwise the default radio stays selected. Submission goes through
 * `DeviceUpdateClickListener`, and name edits are watched by a `ScreenTextWatcher`.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTextWatcher;

import app.clinic.model.LicenseInfo;
import app.device.ui.BaseActivityClickListener;
import app.device.ui.DeviceUpdateClickListener;
import app.login.ui.SwitchCheckedChangeListener;
import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUpdateActivity extends BaseActivity {
    private final static String TAG = "####";
    public LicenseInfo device = null;
    public EditText deviceNameEdit = null;
    public TextView deviceNameTip = null;
    public EditText descriptionEdit = null;

    public Switch encryptSwitch = null;
    public LinearLayout encryptedArea = null;
    public RadioButton defaultRadio = null;
    public RadioButton stlRadio = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_update);

        String json = getIntent().getStringExtra("device_data_json_key");
        if(!AppUtils.isBlank(json)) {// check not empty or null
            try {
                JSONObject jsonObj = new JSONObject(json);
                this.device = new LicenseInfo(jsonObj);
            }
            catch (JSONException e) { }
        }

        navigationBar = findViewById(R.id.navigation_bar);
        if(navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 0));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.device_update));
        }

        TextView deviceIdValue = findViewById(R.id.device_id_value);
        if(device != null) {
            deviceIdValue.setText(device.number);
        }

        deviceNameEdit = findViewById(R.id.device_name_et);
        deviceNameTip = findViewById(R.id.device_name_tip);
        // Blank or missing names leave the field empty rather than writing an empty string.
        if(device != null && !AppUtils.isBlank(device.name)) {
            deviceNameEdit.setText(device.name);
        }
        // The watcher is added after the pre-fill, so setting the stored name does not trigger it.
        deviceNameEdit.addTextChangedListener(new ScreenTextWatcher(15, this));

        descriptionEdit = findViewById(R.id.description_edit);
        if(device != null && !AppUtils.isBlank(device.memo)) {
            descriptionEdit.setText(device.memo);
        }

        encryptedArea = findViewById(R.id.encrypted_area);
        // Unchecked radios are tinted gray and checked ones use the brand color; the states are
        // explicit, so their order does not matter.
        int[] colors = { AppColors.iosGray, AppColors.brandColor };
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        defaultRadio = findViewById(R.id.radioButton1);
        defaultRadio.setButtonTintList(colorList);
        // The default radio is checked first; the STL radio can replace it below only for an
        // encrypted device.
        defaultRadio.setChecked(true);
        stlRadio = findViewById(R.id.radioButton2);
        stlRadio.setButtonTintList(colorList);

        encryptSwitch = findViewById(R.id.switch_btn);
        if(encryptSwitch != null) {
            // The listener is attached before `setChecked(true)`, so turning the switch on for an
            // encrypted device also fires it, just like a user toggle would.
            encryptSwitch.setOnCheckedChangeListener(new SwitchCheckedChangeListener(8, this));
            if(device != null && device.encryptType == 2) {
                encryptSwitch.setChecked(true);

                if(!AppUtils.isBlank(device.scanType) &&
                        device.scanType.toLowerCase().equals("stl")) {
                    stlRadio.setChecked(true);
                }
            }
        }

        Button btn = findViewById(R.id.btn_submit);
        if(btn != null) {
            btn.setOnClickListener(new DeviceUpdateClickListener(this));
        }
    }// end of onCreate()

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickBackButton(View v) {
        Log.d(TAG, "onClickBackButton");
        // Back closes the screen without saving any edits.
        finish();
    }

}// end of DeviceUpdateActivity
