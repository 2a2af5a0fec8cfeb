/*
 * Device transfer screen that rebuilds a `LicenseInfo` from the `device_data_json_key` intent
 * extra and shows its number and formatted warranty date. It also offers a search box, a list of
 * possible receivers and an agreement checkbox. Search submission is delegated to a shared
 * callback dispatcher, while clearing or closing the search only resets `keyword`.
 * `refreshReceivers` asks the adapter to update and toggles the "no data" view from the size of
 * `receivers`.
 */
package com.talrorex.pandaunion.workspace.device;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.LicenseInfo;
import app.login.ui.SwitchCheckedChangeListener;
import app.settings.handlers.MultiListAdapter;
import app.support.AppColors;
import app.support.AppUtils;
import app.widget.menu.GlobalLayoutHandler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTransferActivity extends BaseActivity {
    public static final int defaultValue = 0;
    private final static String TAG = "####";
    /**
     * Stays null when the extra is missing, blank or not valid JSON; every later use checks for
     * null before reading it.
     */
    public LicenseInfo device = null;
    public EmptySubmitSearchView searchView;
    public RecyclerView receiverList;
    public MultiListAdapter receiverAdapter;

    public TextView deviceIdLabel = null;
    public TextView warrantyLabel = null;
    public TextView licenseCodeLabel = null;
    public EditText licenseCodeEdit = null;
    public CheckBox agreeBox = null;

    public String keyword = "";
    /**
     * Receiver entries shown by `receiverAdapter`; its size decides between the list and the
     * empty-state view.
     */
    public final ArrayList receivers = new ArrayList<>();
    public boolean loading = false;
    public boolean searching = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_transfer);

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
            navigationBar.setup(new ActivityClickHandler(this, 28));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            // The right navigation button is hidden, so only the back action is available.
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.device_transfer));
        }

        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The user search of this screen is the default kind of the merged dispatcher.
                return new app.callback.CallbackDispatcher(0, DeviceTransferActivity.this).p(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(newText.isEmpty()) {
                    // Unlike the device list screen, clearing the text here only resets `keyword`
                    // and does not start a new search.
                    keyword = "";
                }
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                keyword = "";

                return false;
            }
        });
        searchView.setQueryHint(getString(R.string.search_data_receiver_tip2));
        searchView.setIconified(false);// expand search view
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);// do not collapse search view

        receiverList = findViewById(R.id.receiver_list);
        receiverAdapter = new MultiListAdapter(this, this, 6);
        receiverList.setAdapter(receiverAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        receiverList.setLayoutManager(layoutManager);

        agreeBox = findViewById(R.id.checkBox);
        if(agreeBox != null) {
            agreeBox.setChecked(false);
            // `ColorStateList` picks the first matching state, so checked rows use `brandColor`
            // and unchecked rows use `iosGrayLight`; the explicit negative state makes the pair
            // order-independent.
            int[] colors = { AppColors.brandColor, AppColors.iosGrayLight };
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_checked}
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            agreeBox.setButtonTintList(colorStateList);
            // The box starts unchecked before the listener is attached, so the initial state does
            // not fire the listener.
            agreeBox.setOnCheckedChangeListener(new SwitchCheckedChangeListener(7, this));
        }

        deviceIdLabel = findViewById(R.id.device_id);
        TextView deviceIdValue = findViewById(R.id.device_id_value);
        if(device != null) {
            deviceIdValue.setText(device.number);
        }

        warrantyLabel = findViewById(R.id.warranty);
        TextView warrantyValue = findViewById(R.id.warranty_value);
        if(device != null) {
            // `lifeTime` is shown as the warranty value after formatting for display.
            warrantyValue.setText(AppUtils.formatDateToDisplay(device.lifeTime));
        }

        licenseCodeLabel = findViewById(R.id.license_code);
        licenseCodeEdit = findViewById(R.id.license_code_edit);

        // Attaches a global layout listener to the license code label; it runs after the view tree
        // has been laid out.
        licenseCodeLabel.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(6, this));

        // Runs once at creation so the empty-state view reflects the current receiver list.
        refreshReceivers();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickBackButton(View v) {
        Log.d(TAG, "onClickBackButton");
        finish();
    }

    public final void refreshReceivers() {
        if (receiverAdapter != null) {
            receiverAdapter.d();
        }
        // An empty list shows the `no_data` message; one or more receivers hide it.
        if(receivers.size() > 0) {
            hideNoFoundLayout();
        }
        else {
            showNoFound(getString(R.string.no_data));
        }
    }// end of refreshReceivers()

}// end of DeviceTransferActivity
