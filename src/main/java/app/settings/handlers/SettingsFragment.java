/*
 * Builds the settings page and keeps it in step with the signed-in user's data. onCreateView binds
 * a click listener to each section found in the layout, sets up the two-step progress ring and
 * calls refreshView. onResume requests the current user when a valid token exists, and loadOrgInfo
 * requests the organisation for a customer id. The userData and orgData fields hold the JSON that
 * refreshView and the open methods read. The inherited loading flag blocks a second user request;
 * showError and the no-network path of loadOrgInfo clear it.
 */
package app.settings.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;
import com.talrorex.pandaunion.settings.OrganizationActivity;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.SessionManager;
import compat.DrawableLoader;
import app.login.ui.SwitchCheckedChangeListener;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.graphics.TintUtils;
import app.ui2.PageFragment;

/***
 * Settings page.
 */
public class SettingsFragment extends PageFragment {
    public DonutProgress donutProgress = null;
    public TextView titleView = null;
    public ImageView typeImage = null;
    public LinearLayout progressGroup = null;
    public Switch switchBtn;
    /**
     * JSON of the current user. hasNoCustId, refreshView and the open methods check it for null,
     * and the open methods pass it to other screens as a string.
     */
    public JSONObject userData = null;
    /**
     * Organisation JSON. When it is present, refreshView shows the session's filterState as the
     * title and openOrganization forwards it.
     */
    public JSONObject orgData = null;

    @Override
    public final void z(Bundle bundle) {
        super.z(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        titleView = rootView.findViewById(R.id.title);
        typeImage = rootView.findViewById(R.id.type_image);
        progressGroup = rootView.findViewById(R.id.progress_group);
        // Each section is looked up and wired only if the layout contains it, so a missing row is
        // skipped rather than dereferenced.
        if (progressGroup != null) {
            progressGroup.setOnClickListener(new ToggleSectionClickListener(this));
        }
        LinearLayout basicSection = rootView.findViewById(R.id.account_layout);
        if (basicSection != null) {
            basicSection.setOnClickListener(new OpenAccountClickListener(this));
        }
        LinearLayout clinicSection = rootView.findViewById(R.id.org_layout);
        if (clinicSection != null) {
            clinicSection.setOnClickListener(new ToggleDetailClickListener(this));
        }
        LinearLayout supplierSection = rootView.findViewById(R.id.partner_layout);
        if (supplierSection != null) {
            supplierSection.setOnClickListener(new OpenPartnersClickListener(this));
        }
        switchBtn = rootView.findViewById(R.id.switch_btn);
        if (switchBtn != null) {
            switchBtn.setOnCheckedChangeListener(new SwitchCheckedChangeListener(3, this));
        }
        LinearLayout languagePart = rootView.findViewById(R.id.language_layout);
        if (languagePart != null) {
            languagePart.setOnClickListener(new ChangeLanguageClickListener(this));
        }
        LinearLayout aboutSection = rootView.findViewById(R.id.about_layout);
        if (aboutSection != null) {
            aboutSection.setOnClickListener(new AboutClickListener2(this));
        }
        LinearLayout privacySection = rootView.findViewById(R.id.policy_layout);
        if (privacySection != null) {
            privacySection.setOnClickListener(new PrivacyPolicyClickListener(this));
        }
        LinearLayout termsSection = rootView.findViewById(R.id.term_layout);
        if (termsSection != null) {
            termsSection.setOnClickListener(new TermsOfUseClickListener(this));
        }
        // The ring starts empty, showing 0/2, with its start at 90 degrees; updateProgress later
        // moves it to 1/2 or 2/2.
        donutProgress = rootView.findViewById(R.id.progress);
        donutProgress.setUnfinishedStrokeColor(AppColors.backgroundGray);
        donutProgress.setFinishedStrokeColor(AppColors.iosBlue);
        donutProgress.setUnfinishedStrokeWidth(30f);
        donutProgress.setFinishedStrokeWidth(30f);
        donutProgress.setTextColor(AppColors.black);
        donutProgress.setTextSize(50f);
        donutProgress.setText("0/2");
        donutProgress.setStartingDegree(90);
        donutProgress.setProgress(0f);

        // Called here so the icon, title and progress group reflect whatever the fields already
        // hold before any response arrives.
        refreshView();
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Log.d("####", "onDestroyView");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("####", "onDestroy");
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("####", "SettingsFragment on resume.");
        // Requests go out only with a valid token. Without network a toast is shown instead. While
        // loading is set, a repeated resume sends nothing.
        if (SessionManager.getInstance().hasValidToken()) {
            if (!AppUtils.getInstance().isNetworkConnected()) {
                AppUtils.showNoInternetToast();
            } else if (!loading) {
                loading = true;
                showLoading();
                String url = ApiUrls.getInstance().getCurrentUserUrl();
                // Preset so showError has a message if the request cannot be sent.
                title = getString(R.string.unexpected_error);
                // Send request to server.
                HttpRequester requester = new HttpRequester();
                boolean sent = requester.get(url, new JsonResponseCallback(this, 0));
                if (!sent) showError(title);
            }
        }
        // Runs right away whether or not a request was sent, so the page shows the data already
        // held while a response is pending.
        refreshView();
    }

    /**
     * Returns false only when userData has a non-blank custId that differs from the all-zero
     * identifier. A null userData, or a missing key whose JSONException is logged, gives true.
     */
    public final boolean hasNoCustId() {
        // Check user info first.
        if (userData != null) {
            try {
                String custIdStr = userData.getString("custId");
                if (!AppUtils.isBlank(custIdStr) && !custIdStr.equals("00000000-0000-0000-0000-000000000000")) {
                    return false;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    public final void loadOrgInfo(String custId) {
        // Without network this also ends any load in progress by clearing loading and hiding the
        // indicator; onResume's no-network path leaves loading untouched.
        if (!AppUtils.getInstance().isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            loading = false;
            hideLoading();
            return;
        }
        loading = true;
        String url = ApiUrls.getInstance().getCustUrl() + "?custId=" + custId;
        title = getString(R.string.unexpected_error);
        // Send request to server.
        HttpRequester requester = new HttpRequester();
        // The callback gets 1 here, where onResume's user request passes 0.
        boolean sent = requester.get(url, new JsonResponseCallback(this, 1));
        if (!sent) showError(title);
    }

    public final void refreshView() {
        // Hides the loading indicator on every call, including the immediate calls from
        // onCreateView and onResume.
        hideLoading();
        if (switchBtn != null) {
            switchBtn.setChecked(SessionManager.getInstance().isNotificationEnabled());
        }
        int typeIconId = R.drawable.type;
        if (userData != null) {
            // The tab index picks the icon only once userData exists: 2 gives the clinic icon, 3
            // the factory icon, and any other value the default type icon.
            int pos = SessionManager.getInstance().selectedTabIndex;
            if (pos == 2) {
                typeIconId = R.drawable.clinic;
            } else if (pos == 3) {
                typeIconId = R.drawable.factory;
            } else {
                typeIconId = R.drawable.type;
            }
        }
        Drawable icon = DrawableLoader.load(getContext(), typeIconId);
        TintUtils.applyTint(icon, AppColors.black);
        typeImage.setImageDrawable(icon);
        titleView.setText(getString(R.string.org_name));
        // The string resource stays as the title unless orgData is loaded; then the session's
        // filterState replaces it.
        if (orgData != null) {
            String orgName = SessionManager.getInstance().filterState;
            titleView.setText(orgName);
        }
        // Toggle progress group according to the flag.
        if (SessionManager.getInstance().orgVerified) {
            progressGroup.setVisibility(View.GONE);
        } else {
            progressGroup.setVisibility(View.VISIBLE);
            // The tip follows the ring. Exactly 50 shows the second tip; any other value, such as
            // 0 or 100, shows the first.
            float progress = donutProgress.getProgress();
            if (progress == 50) {
                TextView tv = progressGroup.findViewById(R.id.org_checkup_tip);
                if (tv == null) return;
                tv.setText(R.string.org_checkup_tip2);
            } else {
                TextView tv = progressGroup.findViewById(R.id.org_checkup_tip);
                if (tv == null) return;
                tv.setText(R.string.org_checkup_tip);
            }
        }
    }

    public final void showError(String err) {
        // Clearing loading lets the next onResume send a new request. If the fragment is detached,
        // nothing else happens.
        loading = false;
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new UserInfoTask(this, 2));
    }

    public final void updateProgress(final float progress) {
        // Maps exactly 50 to 1/2 and exactly 100 to 2/2. Any other value, such as 75, reads 0/2
        // while the ring still fills to 75.
        if (progress == 50) {
            donutProgress.setText("1/2");
        } else if (progress == 100) {
            donutProgress.setText("2/2");
        } else {
            donutProgress.setText("0/2");
        }
        donutProgress.setProgress(progress);
    }

    public final void openBindOrgInfo() {
        // Skips the launch when BindOrgInfoActivity is already on top, so repeated taps do not
        // stack copies.
        boolean exists = AppUtils.isActivityOnTop(getActivity(), BindOrgInfoActivity.class);
        if (exists) return; // Prevent duplicity.
        Intent intent = new Intent(getContext(), BindOrgInfoActivity.class);
        if (userData != null) {
            intent.putExtra("user_data_json_key", userData.toString());
        }
        startActivity(intent);
    }

    public final void openWebView(String title, String url, Boolean showUrl) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("ip_title", title);
        intent.putExtra("ip_url", url);
        intent.putExtra("ip_show_url", showUrl);
        startActivity(intent);
    }

    public final void openOrganization() {
        Intent intent = new Intent(getContext(), OrganizationActivity.class);
        if (userData != null) {
            intent.putExtra("user_data_json_key", userData.toString());
        }
        if (orgData != null) {
            intent.putExtra("org_data_json_key", orgData.toString());
        }
        if (donutProgress != null) {
            // The float is sent as text, so a progress of 50 arrives as "50.0".
            String progress = String.valueOf(donutProgress.getProgress());
            intent.putExtra("org_status_progress", progress);
        }
        startActivity(intent);
    }
}
