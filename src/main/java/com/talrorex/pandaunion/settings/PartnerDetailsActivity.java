/*
 * Shows one partner's details read-only. onCreate parses a JSON string from the launching intent
 * into a ContactInfo, sets up the navigation bar, looks up five text views and logs screen
 * metrics. Only after all that does it fill the views from the parsed contact. The fill step
 * depends on the parse having run first, because it is skipped entirely when partnerInfo is still
 * null. That happens when the extra is blank or its JSON does not parse, and the views then keep
 * the text the layout gives them.
 */
package com.talrorex.pandaunion.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.ContactInfo;
import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerDetailsActivity extends BaseActivity {
    /**
     * Null until onCreate parses the intent extra, and it stays null on a blank extra or a
     * JSONException, which the fill step checks for.
     */
    public ContactInfo partnerInfo = null;

    public TextView orgNameView = null;
    public TextView deviceIdView = null;
    public TextView phoneView = null;
    public TextView emailView = null;
    public TextView relationView = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_details);

        Intent intent = getIntent();
        String partnerInfoJson = intent.getStringExtra("partner_data_json_key");
        // isBlank keeps a missing or empty extra away from the JSONObject constructor, so only a
        // non-blank string is ever parsed.
        if (!AppUtils.isBlank(partnerInfoJson)) {
            try {
                JSONObject data = new JSONObject(partnerInfoJson);
                partnerInfo = new ContactInfo(data);
            }
            catch (JSONException e) {
            }
        }

        // navigationBar is inherited from BaseActivity; the null check lets a layout without a
        // navigation bar still open this screen.
        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, 12));

            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.partner_details));
        }

        orgNameView = findViewById(R.id.org_name);
        deviceIdView = findViewById(R.id.device_id);
        phoneView = findViewById(R.id.phone);
        emailView = findViewById(R.id.email);
        relationView = findViewById(R.id.relation);

        // These display metrics and the inch sizes below are only logged; nothing shown on screen
        // depends on them.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;     // Get Screen width
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;   // Get Screen height
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        double diagonalInInches = AppUtils.getScreenDiagonalInches();

        System.out.println("#### Screen Width: " + width + "px, Screen Height: " + height + "px, dpi:" + dpi);
        Log.d("####", "diagonalInInches: " + diagonalInInches);
        Log.d("####", "DisplayWidth: " + AppUtils.getScreenWidthInches());
        Log.d("####", "DisplayHeight: " + AppUtils.getScreenHeightInches());


        // Every field is set from the parsed contact in one pass, so a partial parse never shows a
        // mix of old and new values.
        if (partnerInfo != null) {
            orgNameView.setText(partnerInfo.name);
            phoneView.setText(partnerInfo.phone);
            emailView.setText(partnerInfo.email);
            deviceIdView.setText(partnerInfo.devNum);

            // source picks the relation label. A value other than the four listed leaves
            // relationView with its layout text.
            if (partnerInfo.source.equals("owner")) {
                relationView.setText(getText(R.string.relation_owner));
            }
            else if (partnerInfo.source.equals("user")) {
                relationView.setText(getText(R.string.relation_user));
            }
            else if (partnerInfo.source.equals("recv")) {
                relationView.setText(getText(R.string.relation_recv));
            }
            else if (partnerInfo.source.equals("auth")) {
                relationView.setText(getText(R.string.relation_auth));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }
}
