/*
 * Main tabbed screen: five fragments sit in a ViewPager bound to a TabLayout with custom tab
 * views. With a valid session token it starts the hourly session timer, SignalR and config
 * fetching; without one it sends the user to WelcomeActivity. Red-dot badges follow the stored
 * case replies. A connectivity receiver is registered in onResume and released in onPause, and
 * each resume asks the server for a newer version. Results are handed to UiThreadTask through
 * runOnUiThread, and the EventBus registration in onCreate is undone in onDestroy.
 */
package com.talrorex.pandaunion.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.UiThreadTask;
import androidx.recyclerview.widget.NavigationRequestCallback;
import androidx.viewpager.widget.ViewPager;

import app.caselist.listeners.CaseListFragment;
import app.caselist.listeners.DelayedActionTask;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.WelcomeActivity;
import com.google.android.material.tabs.TabLayout;

import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;

import app.dialog.BottomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Timer;

import app.clinic.model.SessionManager;
import app.clinic.model.TextValue;

import app.login.ui.TabSelectedListener;

import app.notification.NotificationFragment;

import org.greenrobot.eventbus.ThreadMode;

import androidx.activity.result.ActivityResultLauncher;

import app.feedback.ServiceFragment;

import app.settings.handlers.SettingsFragment;

import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.CaseReplyDbHelper;
import app.support.HttpRequester;
import app.support.SignalRManager;

import com.google.android.material.tabs.TabLayout.Tab;

import app.tasks.ImageTask;
import tasks.ThreadExecutors;

import ui.ConnectivityReceiver;
import ui.MainPagerAdapter;
import app.ui2.MultiResultHandler;
import app.ui2.UpdateCheckCallback;

import update.UpdateHelper;
import update.UpdateManager;

import workspace.WorkspaceFragment;

public class MainActivity extends BaseActivity {
    /**
     * Index 0, the position of CaseListFragment in pagerAdapter.fragments.
     */
    public static final int defaultValue = 0;

    public final ConnectivityReceiver connectivityReceiver;
    public ViewPager viewPager;
    public MainPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public UpdateManager pushManager;
    public Handler handler = null;
    public ActivityResultLauncher resultLauncher;
    public BottomDialog pendingTask = null;

    public MainActivity() {
        // Created once per activity, so the same instance is registered in onResume and
        // unregistered in onPause.
        this.connectivityReceiver = new ConnectivityReceiver();
    }

    public static CaseListFragment getHomeFragment(MainActivity mainActivity){
        // Returns the first pager fragment cast to CaseListFragment, or null before onCreate has
        // built the adapter. This relies on onCreate adding CaseListFragment first.
        if(mainActivity.pagerAdapter!=null){
            return (CaseListFragment)mainActivity.pagerAdapter.fragments.get(defaultValue);
        }

        return null;
    }



    public final void onLoadFinished(final Boolean success) {
        // isBusy is cleared at once on the calling thread, and success is then handed to
        // UiThreadTask on the main thread.
        isBusy = false;
        runOnUiThread(new UiThreadTask(this, 20, success));

    }

    public final void openWelcomeIfNeeded() {

        Context context = getApplicationContext();
        // Skips when WelcomeActivity is already on top, so repeated calls don't stack welcome
        // screens. Otherwise it logs out the session and opens WelcomeActivity with main_activity
        // under from_source_key.
        if (AppUtils.isActivityOnTop(context, WelcomeActivity.class)) {
            Log.d("####","WelcomeActivity is running.");
            return;
        }

        SessionManager.getInstance().logout();
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("from_source_key", "main_activity");
        startActivity(intent);
    }

    public final void updateRedDots() {
        // One flag from CaseReplyDbHelper drives two badges: the one in tab 1's custom view and
        // the one inside WorkspaceFragment's rootView.
        boolean showReplyRedDot = CaseReplyDbHelper.getInstance().hasCaseReplies();

        if(tabLayout!=null) {
            View tabView = tabLayout.getTabAt(1).getCustomView();
            if(tabView!=null) {
                TextView dotView = (TextView)tabView.findViewById(R.id.red_dot);
                if(dotView!=null) {
                    dotView.setVisibility((showReplyRedDot ? View.VISIBLE : View.GONE));
                }
            }
        }

        // Index 1 is WorkspaceFragment because of the order in onCreate. Its rootView is null
        // until the fragment has built its view, and its badge is skipped until then.
        WorkspaceFragment workspaceFragment = pagerAdapter!=null? (WorkspaceFragment)pagerAdapter.fragments.get(1) :null;
        if(workspaceFragment!=null && workspaceFragment.rootView!=null){
            TextView dotView = (TextView)workspaceFragment.rootView.findViewById(R.id.red_dot);
            if(dotView!=null) {
                dotView.setVisibility((showReplyRedDot? View.VISIBLE:View.GONE));
            }
        }
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why it runs in onCreate.
        this.resultLauncher = registerForActivityResult(new StartIntentSenderForResult(), new MultiResultHandler(0));
        setContentView(R.layout.activity_main_tab);

        this.viewPager = findViewById(R.id.viewPager);
        this.tabLayout = findViewById(R.id.tabLayout);
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // The fragment order fixes the tab order and the indexes used by getHomeFragment (0) and
        // updateRedDots (1). The title and icon arrays below follow the same order.
        pagerAdapter.fragments.add(new CaseListFragment());
        pagerAdapter.fragments.add(new WorkspaceFragment());
        pagerAdapter.fragments.add(new ServiceFragment());
        pagerAdapter.fragments.add(new NotificationFragment());
        pagerAdapter.fragments.add(new SettingsFragment());
        ViewPager viewPager = this.viewPager;

        viewPager.setAdapter(this.pagerAdapter);

        // setupWithViewPager creates the tabs from the adapter's pages; the custom views are
        // applied only after this.
        this.tabLayout.setupWithViewPager(viewPager);

        this.viewPager.setCurrentItem(0);

        EventBus.getDefault().register(this);


        String[] straArr =  new String[]{
                getString(R.string.title_case),
                getString(R.string.title_workspace),
                getString(R.string.services),
                getString(R.string.title_notifications),
                getString(R.string.title_settings)};

        int[] iArr = new int[]{
                R.drawable.case1,
                R.drawable.ic_dashboard_black_24dp,
                R.drawable.service2,
                R.drawable.ic_notifications_black_24dp,
                R.drawable.user};
        int tabIndex =  defaultValue;

        // Each tab gets an inflated view with the matching icon and title, colored blue if
        // selected and gray otherwise. At start only tab 0 is selected.
        for (int length = this.tabLayout.getTabCount(); tabIndex < length; ++tabIndex) {
            Tab tab = this.tabLayout.getTabAt(tabIndex);
            if (tab != null) {
                View view = LayoutInflater.from((Context) this).inflate(R.layout.custom_tabitem, null);
                ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(AppUtils.getTintedDrawable(this, iArr[tabIndex], tab.isSelected() ? AppColors.iosBlue : AppColors.iosGray));
                TextView turnName = view.findViewById(R.id.title);
                turnName.setText(straArr[tabIndex]);
                turnName.setTextColor(tab.isSelected() ? AppColors.iosBlue :AppColors.iosGray );
                tab.setCustomView(view);
            }
        }

        this.tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, 2));

        // Without a valid token the user is sent to WelcomeActivity and no session work starts.
        if (!SessionManager.getInstance().hasValidToken()){
            openWelcomeIfNeeded();
        }else{
            SessionManager sessionManager = SessionManager.getInstance();
            Timer timer = sessionManager.timer;
            // The earlier timer is cancelled first, so recreating the activity leaves only one
            // repeating task on the shared SessionManager.
            if (timer != null) {
                timer.cancel();
                sessionManager.timer = null;
            }
            // Repeats the session task every hour
            sessionManager.timer = new Timer();
            // 3600000 ms = 60 × 60 × 1000, used as both the first delay and the period.
            sessionManager.timer.schedule(new DelayedActionTask(3, sessionManager), 3600000L, 3600000L);
            // SignalR is connected only while MainApplication.isAppReady is false.
            if(!MainApplication.instance.isAppReady){
                SignalRManager.getInstance().connect();

            }
            AppUtils.getInstance().fetchConfig();

        }

        updateRedDots();

        // UpdateHelper.create may return null, and then no update check is attached. Otherwise
        // UpdateCheckCallback is added to the task's listeners with the main-thread executor.
        this.pushManager = UpdateHelper.create(this);
        if (this.pushManager != null) {

            ImageTask task =  this.pushManager.getTask();
            task.addListener(ThreadExecutors.mainExecutor, new UpdateCheckCallback(this, 1));
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        if(handler!=null){
            // Passing null removes every pending callback and message, so none runs after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextValue event) {
        if(event!=null){
            // The base class first shows a network dialog for network events, and then every
            // non-null event goes to UiThreadTask. This method already runs on the main thread, so
            // runOnUiThread executes the task at once.
            super.onMessageEvent(event);
            runOnUiThread(new UiThreadTask(this, 18, event));

        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // onResume registers it again.
        unregisterReceiver(this.connectivityReceiver);
        if (isChangingConfigurations()) {
            return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        Log.d("####","MainActivity:OnResume");
        IntentFilter intentFilter = new IntentFilter();
        // CONNECTIVITY_CHANGE is the platform broadcast action for network changes, which
        // connectivityReceiver receives while resumed.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered on every resume and unregistered in onPause.
        registerReceiver(this.connectivityReceiver, intentFilter);

        // The version check runs only with a valid token and a connected network. The URL carries
        // the package name and appType=1, e.g. ?bundleId=<package>&appType=1, and the reply goes
        // to NavigationRequestCallback.
        if (SessionManager.getInstance().hasValidToken()) {

            Log.d("####", "checkNewVersion");
            if (AppUtils.getInstance().isNetworkConnected()) {
                String url = ApiUrls.getInstance().getFindVersionUrl() + "?bundleId=" + getPackageName() + "&appType=1";
                new HttpRequester().get(url, new NavigationRequestCallback(7, this));
            }
        }

        // Badges are refreshed every time the screen returns to the foreground, not only on
        // creation.
        updateRedDots();

    }

}
