/*
 * Hosts three analysis pages in a ViewPager2, by month, by device and by upload, switched by a
 * segmented control, with partners read from the "partner_data_json_key" extra. onCreate hands the
 * same partners and partnerNames list objects to each fragment, and gives the device page
 * trendItems and summaryItems, so any later change to those lists is seen by the fragments holding
 * them. With a valid token, a connection and no request running, it then gets /get/number and
 * passes the reply to ResponseHandler with 13.
 */
package com.talrorex.pandaunion.workspace.statistic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.lorrera.segmented_control.SegmentedControlGroup;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import java.util.ArrayList;

import app.caselist.listeners.TabPagerAdapter;

import app.clinic.model.UserProfile;

import app.login.ui.SegmentedSelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;

import app.clinic.model.SessionManager;

import app.device.ui.BaseActivityClickListener;
import app.device.ui.ResponseHandler;

import app.zendenor.AnalysisUpdateRunnable;
import app.zendenor.CaseDataByMonthFragment;
import app.zendenor.CaseDataByUploadFragment;
import app.zendenor.DeviceCaseDataFragment;

import app.ui.widgets.ActionMenuItem;

import pager.PageChangeCallback;

public class DataAnalysisActivity extends BaseActivity {

    /**
     * Stays null when the extra is blank or is not a valid JSON array.
     */
    public JSONArray partnerData = null;
    /**
     * onCreate skips the /get/number request while this or isBusy is set.
     */
    public boolean requestPending = false;
    public int selectedIndex = DEFAULT_INDEX;
    public TabPagerAdapter pagerAdapter = null;
    public ViewPager2 viewPager = null;
    public SegmentedControlGroup segmentedControl = null;
    public final ArrayList<UserProfile> partners = new ArrayList<UserProfile>();
    /**
     * Built alongside partners: each added partner also adds an ActionMenuItem carrying its name.
     */
    public final ArrayList<ActionMenuItem> partnerNames = new ArrayList<ActionMenuItem>();
    public final ArrayList trendItems = new ArrayList();
    public final ArrayList summaryItems = new ArrayList();

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_analysis);
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 13));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setRightIcon(this, R.drawable.refresh, Color.BLACK);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.setTitle(getString(R.string.data_analysis));
        }

        Intent intent = getIntent();
        String json = intent.getStringExtra("partner_data_json_key");
        if (!AppUtils.isBlank(json)) {
            try {
                partnerData = new JSONArray(json);
            } catch (JSONException e) {
            }
        }

        if (partnerData != null) {
            try {
                // Iterate over each clinic JSON object and add it to the ArrayList
                for (int i = 0; i < partnerData.length(); i++) {
                    JSONObject clinicJson = partnerData.getJSONObject(i);
                    // Convert each JSON object to a UserProfile object
                    UserProfile clinic = new UserProfile(clinicJson);
                    partners.add(clinic);
                    partnerNames.add(new ActionMenuItem(clinic.name));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Get the reference of ViewPager from the layout file.
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        viewPager.registerOnPageChangeCallback(new PageChangeCallback(5, this));

        // Create a new TabPagerAdapter object and set the fragments for the tabs.
        pagerAdapter = new TabPagerAdapter(this, 1);

        CaseDataByMonthFragment caseDataByMonthFragment = new CaseDataByMonthFragment();
        caseDataByMonthFragment.partners = partners;
        caseDataByMonthFragment.selectedPartners = partnerNames;

        DeviceCaseDataFragment deviceCaseDataFragment = new DeviceCaseDataFragment();
        deviceCaseDataFragment.devices = partners;
        deviceCaseDataFragment.filteredDevices = partnerNames;
        // the device numbers that /get/number fills in below: the device page's menu and its picks
        deviceCaseDataFragment.deviceNames = summaryItems;
        deviceCaseDataFragment.numbers = trendItems;

        CaseDataByUploadFragment caseDataByUploadFragment = new CaseDataByUploadFragment();
        caseDataByUploadFragment.partners = partners;
        caseDataByUploadFragment.selectedPartners = partnerNames;

        // Insertion order sets the page positions: month first, device second, upload third.
        pagerAdapter.addFragment(caseDataByMonthFragment, "");
        pagerAdapter.addFragment(deviceCaseDataFragment, "");
        pagerAdapter.addFragment(caseDataByUploadFragment, "");

        // Set the TabPagerAdapter as the adapter for the ViewPager.
        viewPager.setAdapter(pagerAdapter);

        segmentedControl = (SegmentedControlGroup) findViewById(R.id.segmented_control);
        // Starts on segment 0 (DEFAULT_INDEX), with selection changes going to
        // SegmentedSelectionListener with 3.
        segmentedControl.queueSelection(selectedIndex, false);
        segmentedControl.setOnSelectedOptionChangeCallback(new SegmentedSelectionListener(this, 3));

        final boolean sessionValid = SessionManager.getInstance().hasValidToken();

        // If any condition fails nothing is requested, and the device page keeps whatever
        // trendItems and summaryItems hold.
        if (sessionValid && AppUtils.getInstance().isNetworkConnected() && !isBusy && !requestPending) {
            String url = ApiUrls.getInstance().getDashboardUrl() + "/get/number";
            isBusy = true;
            pageTitle = getString(R.string.unexpected_error);
            // Uses a new HttpRequester instead of the shared instance; when nothing was sent,
            // isBusy is cleared and AnalysisUpdateRunnable with 1 runs on the UI thread.
            boolean taskSuccess = new HttpRequester().get(url, new ResponseHandler(13, this));
            if (!taskSuccess) {
                isBusy = false;
                runOnUiThread(new AnalysisUpdateRunnable(this, 1));
            }

        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
