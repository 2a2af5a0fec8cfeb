/*
 * Presents a one-field form for changing the organisation contact, with a navigation bar, a submit
 * button whose listener receives this activity, and an edit box. onCreate first parses the
 * org_data_json_key intent extra into orgData, then builds the views and prefills the edit box.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import app.caselist.listeners.ActivityClickHandler;

import app.clinic.model.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.handlers.ChangeOrgContactClickListener;

import app.support.AppColors;
import app.support.AppUtils;

/**
 * Screen for editing the organisation contact, prefilled from SessionManager.cachedEmail, where OrganizationActivity caches it.
 */
public class ChangeOrgContactActivity extends BaseActivity {
    /**
     * Stays null when the org_data_json_key extra is missing, blank or not valid JSON, because the
     * parse error is swallowed. Readers must check it for null.
     */
    public JSONObject orgData = null;
    
    public EditText contactEdit = null;
    
    public final static int defaultCode = 0;
    
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_change_org_contact);
        
        String orgDataJson = getIntent().getStringExtra("org_data_json_key");
        if (AppUtils.isBlank(orgDataJson) == false) {
            try {
                orgData = new JSONObject(orgDataJson);
            } catch (JSONException e) {
            }
        }
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if(navigationBar != null ){
            // ActivityClickHandler with code 1 handles the navigation bar here, while the language
            // screen uses the same class with code 0.
            app.support.ViewAttachListener backClickListener = new ActivityClickHandler(this, 1);
            navigationBar.setup(backClickListener);
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            String changeEmailText = getString(R.string.change_contact);
            navigationBar.setTitle(changeEmailText);
        }
    
        Button submitButton = (Button)findViewById(R.id.btn_submit);
        if (submitButton != null) {
            View.OnClickListener submitClickListener = new ChangeOrgContactClickListener(this);
            submitButton.setOnClickListener(submitClickListener);
        }
    
        TextView tipText = (TextView)findViewById(R.id.tip);
    
        contactEdit = (EditText)findViewById(R.id.main_edit);
        // The prefill runs only when main_edit exists in the layout. Otherwise contactEdit stays
        // null.
        if(contactEdit != null){
            // A null cachedEmail shows as empty text, because TextView treats null as "".
            String phone = SessionManager.getInstance().cachedEmail;
            contactEdit.setText(phone);
        }
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
