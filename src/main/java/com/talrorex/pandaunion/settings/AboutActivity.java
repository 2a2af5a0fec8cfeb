/*
 * Builds the About settings screen. onCreate finds the setting rows, attaches their click handlers
 * and fills in titles and subtitles, and it hides the rate-us group when the stored region is
 * "cn". onResume registers an update-info listener on the update manager's task. Update results
 * come back through onUpdateResult, and finished cache cleans come back through onCacheCleared,
 * which recomputes the shown cache size with refreshCacheSize. onDestroy drops anything pending on
 * the handler field.
 */
package com.talrorex.pandaunion.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.UiThreadTask;

import androidx.activity.result.ActivityResultLauncher;

import app.callback.ConfigStore;
import app.settings.handlers.AboutUpdateCallback;
import app.settings.handlers.AboutClickListener;
import app.settings.handlers.AboutWebsiteClickListener;
import app.settings.handlers.CacheCleanClickListener;
import app.settings.handlers.ContactActionTask;
import app.settings.handlers.RateUsClickListener;
import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.main.MainApplication;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;

import tasks.ThreadExecutors;

import java.io.File;

import update.UpdateManager;
import update.UpdateHelper;

import org.json.JSONObject;

import app.batch.BatchHolder;

public class AboutActivity extends BaseActivity {
    public UpdateManager updateManager;
    public TextView versionText = null;
    public SettingItemLayout2 updatingItem = null;
    public SettingItemLayout2 cacheCleanItem = null;
    public SettingItemLayout2 rateUsItem = null;
    public SettingItemLayout2 websiteItem = null;
    public SettingItemLayout2 emailItem = null;
    public SettingItemLayout2 contactNumberItem = null;
    public JSONObject configJson = null;
    public Handler handler = null;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Clears isBusy so another check can start, then hands the result to a UiThreadTask through
     * runOnUiThread, so views are touched only on the main thread.
     */
    public final void onUpdateResult(Boolean hasUpdate) {
        isBusy = false;
        runOnUiThread(new UiThreadTask(this, 22, hasUpdate));
    }

    /**
     * The path argument is not used; the size is recomputed from all three cache folders on the UI
     * thread.
     */
    public final void onCacheCleared(String path) {
        isBusy = false;
        runOnUiThread(this::refreshCacheSize);
    }

    // Calls the contact number
    public final void callContactNumber() {
        final String contactNumber = "000-555-0100";
        if (AppUtils.isBlank(contactNumber)) {
            return;
        }
        // ACTION_CALL dials at once instead of opening the dialer, so Android requires the
        // CALL_PHONE permission; permissionCallback calls this method only after a grant.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri uri = Uri.parse("tel:" + contactNumber);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        updateManager = UpdateHelper.create(this);
        permissionCallback = (requestCode, granted) -> {
            // The boolean becomes PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). DEFAULT_FLAG
            // is 0, so only a grant reaches callContactNumber, and requestCode is ignored.
            switch (granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED) {
                case DEFAULT_FLAG:
                    callContactNumber();
                    break;
            }
        };

        // version
        versionText = findViewById(R.id.version);

        // updating
        updatingItem = findViewById(R.id.item_updating);
        if (updatingItem != null) {
            updatingItem.setOnClickListener(new AboutClickListener(this));
        }

        // Cache clean
        cacheCleanItem = findViewById(R.id.item_cache_clean);
        if (cacheCleanItem != null) {
            cacheCleanItem.setOnClickListener(new CacheCleanClickListener(this));
        }

        // rateUs
        String region = ConfigStore.getRegion();
        // For region "cn" the whole group2 layout is hidden and rateUsItem stays null, which is
        // why rateUsItem is null-checked again further down.
        if(!AppUtils.isBlank(region) && region.equals("cn")){
            LinearLayout groupLayout = findViewById(R.id.group2);
            groupLayout.setVisibility(View.GONE);
        } else {
            rateUsItem = findViewById(R.id.item_rateus);
            if (rateUsItem != null) {
                rateUsItem.setOnClickListener(new RateUsClickListener(this));
            }
        }

        // website
        websiteItem = findViewById(R.id.item_website);
        if (websiteItem != null) {
            websiteItem.setOnClickListener(new AboutWebsiteClickListener(this));
        }

        // email
        emailItem = findViewById(R.id.item_email);
        if (emailItem != null) {
            emailItem.setOnClickListener(new ContactActionTask(this, 0));
        }

        // phoneNumber
        contactNumberItem = findViewById(R.id.item_contact_number);
        if (contactNumberItem != null) {
            contactNumberItem.setOnClickListener(new ContactActionTask(this, 1));
        }

        // navigation bar
        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new androidx.recyclerview.widget.NavigationRequestCallback(0, this));
            navigationBar.setLeftIcon(AboutActivity.this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.transparent);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.about));
            navigationBar.setTitleAlpha(0);
        }

        // scrollView
        ScrollView scrollView = findViewById(R.id.scrollview);

        String versionName;
        try {
            // If the package name cannot be found, versionName falls back to an empty string and
            // the label reads just "v".
            versionName = MainApplication.instance.getPackageManager().getPackageInfo(MainApplication.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        versionText.setText("v" + versionName);
        // The layout is expected to contain these rows: unlike rateUsItem, they are dereferenced
        // here without null checks, while the earlier checks only guard listener setup.
        updatingItem.titleView.setText(getString(R.string.updating));
        updatingItem.subtitleView.setVisibility(View.GONE);
        cacheCleanItem.titleView.setText(getString(R.string.cache_clean));
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) cacheCleanItem.titleView.getLayoutParams();
        // Weight 2 gives the title a larger share of the row's LinearLayout width than other
        // weighted children, leaving room for the size subtitle.
        titleLayoutParams.weight = 2;
        cacheCleanItem.titleView.setLayoutParams(titleLayoutParams);
        refreshCacheSize();

        if (rateUsItem != null) {
            rateUsItem.titleView.setText(getString(R.string.rateus));
            rateUsItem.subtitleView.setVisibility(View.GONE);
        }

        String site = ConfigStore.getRegion();
        String websiteText = (!AppUtils.isBlank(site) && site.equals("cn"))?"http://app-cn.example":"https://www.app.example";

        websiteText = websiteText.replaceAll("^(http://|https://www.)", "");

        websiteItem.titleView.setText(getString(R.string.website));
        websiteItem.subtitleView.setText(websiteText);

        emailItem.titleView.setText(getString(R.string.email));
        emailItem.subtitleView.setText("support@mail.example");

        contactNumberItem.titleView.setText(getString(R.string.contact_number));
        contactNumberItem.subtitleView.setText("000-555-0100");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, so nothing
        // posted to it runs after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();

    }

    @Override
    public final void onResume() {
        super.onResume();

        if (updateManager != null) {
            // The listener is registered on every resume, and its callback runs on
            // ThreadExecutors.executor rather than the main thread.
            updateManager.getInfoTask().addListener(ThreadExecutors.executor, new AboutUpdateCallback(this, 1));
        }
    }
    /**
     * The launcher is registered in a field initializer because the Activity Result API needs
     * registration before the activity reaches STARTED. Results from StartIntentSenderForResult go
     * to a BatchHolder built with this activity.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            (ActivityResultContract) new StartIntentSenderForResult(),
            new BatchHolder(14, this));

    public final void refreshCacheSize() {
        File imagesDir = AppUtils.getImagesDir();
        File videoDir = AppUtils.getVideosDir();
        File modelDir = AppUtils.getModelsDir();
        long imagesSize = AppUtils.getFolderSize(imagesDir);
        long videoSize = AppUtils.getFolderSize(videoDir);
        long modelSize = AppUtils.getFolderSize(modelDir);
        // The images, videos and models folders are summed in bytes as longs before formatting.
        long totalSize = imagesSize + videoSize + modelSize;
        // convert sizes to MB/GB/TB as needed
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        double sizeValue = totalSize;
        int unitIndex = 0;
        // The value is divided by 1024 until it drops below 1024 or reaches TB. For example,
        // 1,572,864 bytes becomes 1536 KB and then 1.5 MB, and the loop stops there. Totals past
        // 1024 TB stay in TB.
        while ((sizeValue >= 1024) && (unitIndex < units.length - 1)) {
            sizeValue /= 1024;
            unitIndex++;
        }

        // "%.0f" rounds half up to a whole number in the default locale, so 1.5 MB shows as "2 MB"
        // and 0 bytes shows as "0 B".
        String sizeString = String.format("%.0f %s", sizeValue, units[unitIndex]);

        cacheCleanItem.subtitleView.setText(sizeString);
    }
}
