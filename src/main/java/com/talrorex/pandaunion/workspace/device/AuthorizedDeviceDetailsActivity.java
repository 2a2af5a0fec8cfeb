/*
 * Shows the details of one authorized device, then fetches that device's authorization records.
 * The device arrives as a JSON string extra and is parsed into a LicenseInfo held in deviceInfo.
 * onCreate binds the navigation bar, the seven text views and the two buttons. Each button gets a
 * listener that is handed this activity. loadAuthorizations posts the request both at the end of
 * onCreate and on every onRestart, and its result is delivered through a NavigationRequestCallback
 * built with code 27. The inherited isBusy flag keeps a second request from starting while one is
 * pending.
 */
package com.talrorex.pandaunion.workspace.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.NavigationRequestCallback;

import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.LicenseInfo;
import app.device.ui.DeviceDetailsRefresher;
import app.device.ui.RevokeDeviceClickListener;
import app.device.ui.UpdateAuthorizationClickListener;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizedDeviceDetailsActivity extends BaseActivity {
    /**
     * Added to the small integer codes passed to listener constructors; since it is 0, zero + 22
     * is simply 22.
     */
    public static final int zero = 0;

    public TextView deviceNameView = null;
    public TextView deviceIdView = null;
    public TextView authorizedUserView = null;
    public TextView authorizationTimeView = null;
    public TextView expirationView = null;
    public TextView phoneView = null;
    public TextView emailView = null;

    public Button authorizeButton = null;
    public Button revokeButton = null;

    /**
     * Stays null when the extra is missing, blank or not valid JSON; loadAuthorizations then
     * returns without sending anything.
     */
    public LicenseInfo deviceInfo = null;
    public boolean loaded = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorized_device_details);

        String textValue = getIntent().getStringExtra("device_data_json_key");
        if (!AppUtils.isBlank(textValue)) {
            // A malformed extra is swallowed here, so the screen still opens with deviceInfo null
            // instead of failing.
            try {
                JSONObject jsonObject = new JSONObject(textValue);
                deviceInfo = new LicenseInfo(jsonObject);
            } catch (JSONException ex) {
            }
        }

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.navigationBar = navigationBar;
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, zero + 22));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            // The right icon is configured and then hidden on the next lines, so it does not show
            // on this screen.
            navigationBar.setRightIcon(this, R.drawable.more, -16777216);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.authorized_device_details));
        }

        deviceNameView = (TextView) findViewById(R.id.device_name);
        deviceIdView = (TextView) findViewById(R.id.device_id);
        authorizedUserView = (TextView) findViewById(R.id.authorized_user);
        authorizationTimeView = (TextView) findViewById(R.id.authorization_time);
        expirationView = (TextView) findViewById(R.id.expiration);
        phoneView = (TextView) findViewById(R.id.phone);
        emailView = (TextView) findViewById(R.id.email);

        authorizeButton = (Button) findViewById(R.id.authorize_button);
        // The listener receives this activity, so it acts on the same instance whose fields are
        // bound here.
        UpdateAuthorizationClickListener updateAuthorizationClickListener = new UpdateAuthorizationClickListener(AuthorizedDeviceDetailsActivity.this);
        authorizeButton.setOnClickListener(updateAuthorizationClickListener);

        revokeButton = (Button) findViewById(R.id.revoke_button);
        RevokeDeviceClickListener revokeDeviceClickListener = new RevokeDeviceClickListener(AuthorizedDeviceDetailsActivity.this);
        revokeButton.setOnClickListener(revokeDeviceClickListener);

        // Runs only after every view and listener is bound, so the response can reach the views.
        loadAuthorizations();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("####", "DeviceDetailsActivity - onRestart");
        // Reloads when the activity comes back from the stopped state, so returning from another
        // screen fetches the records again.
        loadAuthorizations();
    }

    /**
     * The network check comes first, so the no-internet toast appears even when a request is
     * already pending or deviceInfo is null.
     */
    public final void loadAuthorizations() {
        AppUtils.updateNetworkStatus();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        if (isBusy || deviceInfo == null) {
            return;
        }
        String url = ApiUrls.getInstance().getDeviceScanCoreUrl() + "/auths";
        JSONObject params = new JSONObject();
        try {
            // Asks for the first page of ten records, filtered by this device's number.
            params.put("pageIndex", 1);
            params.put("pageSize", 10);
            params.put("number", deviceInfo.number);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Set before posting, so any repeat call returns early until the flag is cleared again.
        isBusy = true;
        showLoading();
        pageTitle = getString(R.string.unexpected_error);
        HttpRequester requester = new HttpRequester();
        boolean status = requester.post2(url, params, new NavigationRequestCallback(27, this));
        // post2 returning false means no callback will arrive, so the flag is reset here and a
        // DeviceDetailsRefresher with code 3 is run on the UI thread.
        if (!status) {
            isBusy = false;
            runOnUiThread(new DeviceDetailsRefresher(this, 3));
        }
    }

    @Override
    public void onClickBackButton(View view) {
        Log.d("####", "onClickBackButton");
        finish();
    }

    /**
     * Only logs; no action is taken.
     */
    public void onClickActionButton(View view) {
        Log.d("####", "onClickActionButton");
    }
}
