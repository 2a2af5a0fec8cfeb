/*
 * Screen for changing an organization's phone number: it parses the organization JSON from the
 * intent, sets up the navigation bar, attaches OrgPhoneSubmitListener to the submit button and
 * prefills the phone field from SessionManager.cachedPhone.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import app.caselist.listeners.ActivityClickHandler;

import app.clinic.model.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.handlers.OrgPhoneSubmitListener;

import app.support.AppColors;
import app.support.AppUtils;

public class ChangeOrgPhoneNumberActivity extends BaseActivity
{
    public final static int NO_VALUE = 0;
    public EditText phoneNumberEdit = null;

    public JSONObject orgData = null;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_org_phone_number);


        String json = getIntent().getStringExtra("org_data_json_key");
        if (!AppUtils.isBlank(json))
        {
            try
            {
                // If the extra is blank or not valid JSON, orgData stays null and the screen still
                // opens.
                orgData = new JSONObject(json);
            } catch (JSONException ignored)
            {
            }
        }

        //region Navigation Bar
        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null)
        {
            // Click code 5 tells the shared ActivityClickHandler which screen's navigation bar it
            // serves.
            navigationBar.setup(new ActivityClickHandler(this, 5));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.change_phone_number));
        }
        //endregion

        Button submitButton = findViewById(R.id.btn_submit);
        if (submitButton != null)
        {
            // The listener receives this activity, so it can read phoneNumberEdit and orgData when
            // the user submits.
            submitButton.setOnClickListener(new OrgPhoneSubmitListener(this));
        }

        TextView tipLabel = findViewById(R.id.tip);


        phoneNumberEdit = findViewById(R.id.main_edit);
        if (phoneNumberEdit != null)
        {
            SessionManager sessionManager = SessionManager.getInstance();
            // Prefill happens only when the layout contains R.id.main_edit.
            phoneNumberEdit.setText(sessionManager.cachedPhone);
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }
}
