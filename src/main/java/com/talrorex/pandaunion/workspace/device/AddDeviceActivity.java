/*
 * Builds the add-device form: onCreate inflates the layout, sets up the navigation bar, and stores
 * the ID, license code and description fields, the encrypted area, two tinted radio buttons and
 * the license switch in public fields. Submission goes to an AddDeviceClickListener that is given
 * this activity. The encrypted option row is shown when the stored country code is "cn" and hidden
 * for any other non-blank code; with a blank code it keeps the visibility it was inflated with.
 * The static getProductName maps the leading letters of a license code to a product name.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;

import app.callback.ConfigStore;
import app.login.ui.SwitchCheckedChangeListener;
import app.caselist.listeners.ActivityClickHandler;
import app.support.AppColors;
import app.support.AppUtils;
import app.device.ui.AddDeviceClickListener;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceActivity extends BaseActivity {
    public static final int DEFAULT_TYPE = 0;

    public EditText deviceIdEdit = null;
    public EditText liscenseCodeEdit = null;
    public EditText descriptionEdit = null;

    public Switch liscenseSwitch = null;
    public LinearLayout encyptedArea = null;
    public RadioButton radio1 = null;
    public RadioButton radio2 = null;

    /**
     * Upper-cases the code and tests prefixes in order, taking the first match. For example "b123"
     * becomes "B123" and yields "PandaP2 Plus". A blank code, or one starting with an unlisted
     * letter such as "Z9", falls through to the "PandaP2" default.
     */
    public static String getProductName(final String liscenseCode) {
        String result = "PandaP2";

        if (!AppUtils.isBlank(liscenseCode)) {
            if (liscenseCode.toUpperCase().startsWith("IS0")) {
                result = "PandaP2";
            }
            else if (liscenseCode.toUpperCase().startsWith("A")) { // P2
                result = "PandaP2";
            }
            else if (liscenseCode.toUpperCase().startsWith("B")) { // P2 Plus
                result = "PandaP2 Plus";
            }
            else if (liscenseCode.toUpperCase().startsWith("C")) { // P3
                result = "PandaP3";
            }
            else if (liscenseCode.toUpperCase().startsWith("D")) { // P4
                result = "PandaP4";
            }
            else if (liscenseCode.toUpperCase().startsWith("E")) {
                result = "PandaSmart";
            }
            else if (liscenseCode.toUpperCase().startsWith("F")) { // Eletra
                result = "EletraSmart";
            }
        }

        return result;
    }

    @Override
    public void onClickBackButton(View v) {
        Log.d("####", "onClickBackButton");
        // Closes the screen without setting a result, so nothing typed in the form reaches the
        // caller.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);

        Intent intent = getIntent();
        String userDataJSON = intent.getStringExtra("user_data_json_key");
        if (!AppUtils.isBlank(userDataJSON)) {
            try {
                JSONObject userDataJSONObject = new JSONObject(userDataJSON);
            }
            catch (JSONException e) {
            }
        }

        // 创建NavigationBar
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, 19));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.add_device));
        }

        deviceIdEdit = (EditText) findViewById(R.id.device_id_edit);
        liscenseCodeEdit = (EditText) findViewById(R.id.license_code_edit);
        descriptionEdit = (EditText) findViewById(R.id.description_edit);
        encyptedArea = (LinearLayout) findViewById(R.id.encrypted_area);

        // Entry order pairs each state set with the color at the same index: not-checked maps to
        // gray and checked maps to the brand color. Both radio buttons share this one list, so
        // they tint identically.
        final ColorStateList csl = new ColorStateList(
            new int[][] {
                { -android.R.attr.state_checked },// 未选中
                { android.R.attr.state_checked } // 选中
            },
            new int[] { AppColors.iosGray, AppColors.brandColor });

        radio1 = (RadioButton) findViewById(R.id.radioButton1);
        radio1.setButtonTintList(csl);// 设置按钮颜色
        // Preselecting the first option gives the form a default choice before the user touches
        // either button.
        radio1.setChecked(true);

        radio2 = (RadioButton) findViewById(R.id.radioButton2);
        radio2.setButtonTintList(csl);// 设置按钮颜色

        liscenseSwitch = (Switch) findViewById(R.id.switch_btn);
        // Visibility is decided only when the switch exists in the layout, because the lookup of
        // the encrypted row is nested inside this check.
        if (liscenseSwitch != null) {
            View encryptedItem = findViewById(R.id.encrypted_item);
            final String countryCode = ConfigStore.getCountryCode();
            if (!AppUtils.isBlank(countryCode)) {
                if (countryCode.equals("cn")) {
                    encryptedItem.setVisibility(View.VISIBLE);
                } else {
                    encryptedItem.setVisibility(View.GONE);
                }
            }

            OnCheckedChangeListener checkedChangeListener = new SwitchCheckedChangeListener(4, this);
            liscenseSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }

        Button addDeviceButton = (Button) findViewById(R.id.btn_submit);
        if (addDeviceButton != null) {
            // Every public field above is assigned before this listener is attached, so they are
            // already populated when the first click can arrive.
            OnClickListener listener = new AddDeviceClickListener(this);
            addDeviceButton.setOnClickListener(listener);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
