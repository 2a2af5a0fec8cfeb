/*
 * Screen for changing an organization's name: it parses the organization JSON from the intent,
 * sets up the navigation bar, attaches OrgNameSubmitListener to the submit button and prefills the
 * name field from SessionManager. Unlike its sibling screens it keeps the tip view in a field and
 * watches the name field for edits.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTextWatcher;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import app.caselist.listeners.ActivityClickHandler;

import app.clinic.model.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.settings.handlers.OrgNameSubmitListener;

import app.support.AppColors;
import app.support.AppUtils;

public class ChangeOrgNameActivity extends BaseActivity
{
    public final static int NO_VALUE = 0;


    public EditText nameEdit = null;
    /**
     * Kept as a field, unlike the local tip labels on the sibling screens, so other code holding
     * this activity can reach it after onCreate.
     */
    public TextView tipView = null;

    public JSONObject orgData = null;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_org_name);


        String json = getIntent().getStringExtra("org_data_json_key");
        if (!AppUtils.isBlank(json))
        {
            try
            {
                // A blank or malformed extra leaves orgData null, since the JSONException is
                // ignored.
                orgData = new JSONObject(json);
            } catch (JSONException ignored)
            {
            }
        }

        //region Navigation Bar
        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null)
        {
            // Click code 4 tells the shared ActivityClickHandler which screen's navigation bar it
            // serves.
            navigationBar.setup(new ActivityClickHandler(this, 4));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.change_org_name));
        }
        //endregion

        Button submitButton = findViewById(R.id.btn_submit);
        if (submitButton != null)
        {
            submitButton.setOnClickListener(new OrgNameSubmitListener(this));
        }

        tipView = findViewById(R.id.tip);


        nameEdit = findViewById(R.id.main_edit);
        if (nameEdit != null)
        {
            SessionManager sessionManager = SessionManager.getInstance();
            // The name comes from SessionManager.cachedName as it stands when the screen opens.
            nameEdit.setText(sessionManager.cachedName);
            // The watcher is added after setText, so the prefill itself does not pass through it;
            // code 8 selects its handling for this activity.
            nameEdit.addTextChangedListener(new ScreenTextWatcher(8, this));
        }

    }


    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }
}
