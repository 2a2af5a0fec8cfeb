/*
 * Shows a revocation form for one device and sends the user id, the entered license code and the
 * device number to the "/auth" path of the device scan URL. onCreate parses the device JSON extra
 * into a LicenseInfo, shows its number, and disables submit when no authorized user id was passed.
 * onClickSubmitButton is guarded by submitClicked and isBusy, shows a tip for an empty code, and
 * otherwise sends the body with HttpRequester.deleteWithBody. The reply goes to a ResponseHandler.
 * If the request cannot be started, a FailureRunnable is posted instead.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.loading.LoadingState;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import app.style.DialogStyle;

import app.clinic.model.LicenseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.ApiUrls;
import app.support.HttpRequester;

import app.device.ui.ResponseHandler;
import app.device.ui.BaseActivityClickListener;
import app.device.ui.RevokeSubmitClickListener;
import app.device.ui.RevokeDeviceTask;

import app.widget.menu.GlobalLayoutHandler;

import app.state.AppState;

import app.dialog.MessageDialog;

public class RevokeDeviceActivity extends BaseActivity {

    /**
     * Stays null when the extra is blank or is not valid JSON, because the JSONException is
     * swallowed. The device number label is then left unset.
     */
    public LicenseInfo licenseInfo = null;

    /**
     * Overwritten in onCreate by the extra, which is null when the extra is absent. A blank value
     * disables submit.
     */
    public String authorizedUserId = "";

    public TextView deviceIdLabel = null;

    public TextView licenseCodeLabel = null;

    public EditText licenseCodeEdit = null;

    public Button submitButton = null;

    /**
     * Set on the first tap so that later taps do nothing. This class never resets it. The delayed
     * RevokeDeviceTask receives the activity.
     */
    public boolean submitClicked = false;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_revoke_device);
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("device_data_json_key");
        if (!AppUtils.isBlank(stringExtra)) {
            try {
                this.licenseInfo = new LicenseInfo(new JSONObject(stringExtra));
            } catch (JSONException unused) {
            }
        }
        this.authorizedUserId = intent.getStringExtra("authorizedUserId");
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.navigationBar = navigationBar;
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 2));
            this.navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            this.navigationBar.setBackgroundColor(AppColors.white);
            this.navigationBar.hideView(R.id.right_button);
            this.navigationBar.setTitle(getString(R.string.device_revocation));
        }
        this.deviceIdLabel = (TextView) findViewById(R.id.device_id);
        TextView textView = (TextView) findViewById(R.id.device_id_value);
        LicenseInfo licenseInfo = this.licenseInfo;
        if (licenseInfo != null) {
            textView.setText(licenseInfo.number);
        }
        this.licenseCodeLabel = (TextView) findViewById(R.id.license_code);
        this.licenseCodeEdit = (EditText) findViewById(R.id.license_code_edit);
        this.licenseCodeLabel.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(8, this));
        Button button = (Button) findViewById(R.id.btn_submit);
        this.submitButton = button;
        if (button != null) {
            button.setOnClickListener(new RevokeSubmitClickListener(this));
        }
        // The request body needs the user id, so the button is disabled up front instead of
        // failing on submit.
        if (AppUtils.isBlank(this.authorizedUserId)) {
            this.submitButton.setEnabled(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickBackButton(View view) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    public void onClickSubmitButton(View view) {
        Log.d("####", "onClickSubmitButton");
        if (!this.submitClicked) {
            this.submitClicked = true;
            // The flag is set before anything else, so taps during the 3000 ms before the task
            // runs are ignored. The delay applies even when the code is blank.
            new Handler().postDelayed(new RevokeDeviceTask(this, 0), 3000L);
            AppState.current = new LoadingState();
            String trim = this.licenseCodeEdit.getText().toString().trim();
            // A blank or whitespace-only code only shows the tip dialog, and no request is sent.
            if (AppUtils.isBlank(trim)) {
                MessageDialog messageDialog = MessageDialog.create(getString(R.string.tip), getString(R.string.add_device_tip2), getString(R.string.ok));
                DialogStyle dialogStyle = new DialogStyle();
                dialogStyle.mode = 16;
                messageDialog.applyStyle(dialogStyle);
            } else if (!this.isBusy) {
                ApiUrls.getInstance().getClass();
                String str = ApiUrls.getDeviceScanUrl() + "/auth";
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("userId", this.authorizedUserId);
                    jSONObject.put("secret", trim);
                    jSONObject.put("number", this.licenseInfo.number);
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                // The license code is left out of the log
                Log.d("#### Request-PARAMS", "userId=" + this.authorizedUserId + ", number=" + this.licenseInfo.number);
                // isBusy is set before sending. pageTitle is set to the generic error text, which
                // the failure path passes to FailureRunnable.
                this.isBusy = true;
                showLoading();
                this.pageTitle = getString(R.string.unexpected_error);
                // A false return means the request was not started. isBusy is cleared and the
                // failure runnable is posted to the UI thread. submitClicked stays set.
                if (!new HttpRequester().deleteWithBody(str, jSONObject, new ResponseHandler(4, this))) {
                    String str2 = this.pageTitle;
                    this.isBusy = false;
                    runOnUiThread(new app.settings.handlers.FailureRunnable(this, 16, str2));
                }
            }
        }
    }
}
