/*
 * Device unbind screen that rebuilds a `LicenseInfo` from the `device_data_json_key` intent extra
 * and shows its device number. It holds the license-code label and field, a layout listener on
 * that label, and a submit button handled by `DeviceUnbindClickListener`. If the extra is missing
 * or does not parse, `device` stays null and the number field is left empty.
 */
package com.talrorex.pandaunion.workspace.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.LicenseInfo;
import app.support.AppColors;
import app.support.AppUtils;
import app.widget.menu.GlobalLayoutHandler;
import app.device.ui.DeviceUnbindClickListener;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUnbindActivity extends BaseActivity {
    private final static String TAG = "####";
    public LicenseInfo device = null;

    public TextView deviceIdLabel = null;
    public TextView licenseCodeLabel = null;
    public EditText licenseCodeEdit = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_unbind);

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
            navigationBar.setup(new ActivityClickHandler(this, 29));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.unbind_device));
        }

        deviceIdLabel = findViewById(R.id.device_id);
        TextView deviceIdValue = findViewById(R.id.device_id_value);
        if(device != null) {
            deviceIdValue.setText(device.number);
        }

        // The edit field is looked up before the submit listener is attached, so it is already set
        // when the button can be tapped.
        licenseCodeEdit = findViewById(R.id.license_code_edit);

        licenseCodeLabel = findViewById(R.id.license_code);
        licenseCodeLabel.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(7, this));

        Button btn = findViewById(R.id.btn_submit);
        if(btn != null) {
            btn.setOnClickListener(new DeviceUnbindClickListener(this));
        }
    }// end of onCreate()

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickBackButton(View v) {
        Log.d(TAG, "onClickBackButton");
        // Back simply closes this screen without returning a result.
        finish();
    }

}// end of DeviceUnbindActivity
