/*
 * One tab listener class is shared by four tab bars, chosen by kind. For the login and register
 * screens it stores the selected position on the activity; the register case also posts a task for
 * the newly shown page once that page's view exists. For the main screen, it refreshes the
 * notification page's bell icon when tab 3 is picked and closes the home page drawer whenever a
 * tab other than 0 is chosen. It also tints the chosen tab's icon and title blue, while
 * onTabUnselected tints the tab being left gray. Any other kind moves the host ViewPager to the
 * tapped tab.
 */
package app.login.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.callback.LogHelper;
import app.callback.TaskRunner;
import app.caselist.listeners.CaseListFragment;
import app.caselist.listeners.TabPagerAdapter;
import app.clinic.model.SessionManager;
import app.notification.NotificationFragment;
import app.support.AppColors;
import ui.MainPagerAdapter;
import fragment.FragmentHost;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.login.RegisterForCNActivity;
import com.talrorex.pandaunion.main.MainActivity;

import compat.DrawableLoader;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * Typed as KeyEvent.Callback so that both activities and a ViewPager can be passed; each case
     * casts it to the type it expects.
     */
    public final KeyEvent.Callback host;
    public final int kind;

    public TabSelectedListener(KeyEvent.Callback host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        final int position;
        switch (kind) {
            case 0:
                LoginForCNActivity activity = (LoginForCNActivity) host;

                activity.selectedIndex = tab.getPosition();
                Log.d("####", "onTabSelected: " + activity.selectedIndex);

                break;

            case 1:
                RegisterForCNActivity activity2 = (RegisterForCNActivity) host;

                activity2.currentTab = tab.getPosition();
                Log.d("####", "onTabSelected: " + activity2.currentTab);
                int currentTab = activity2.currentTab;

                // Each step to the page's root view is null-checked, so a tap before the pager,
                // adapter, page or page view exists only records the position.
                if (activity2.viewPager != null) {
                    TabPagerAdapter tabAdapter = activity2.pagerAdapter;
                    if (tabAdapter != null) {
                        FragmentHost page = (FragmentHost) tabAdapter.getFragment(currentTab);
                        if (page != null) {
                            View pageView = page.rootView;
                            if (pageView != null) {
                                // post queues the task on the UI thread through the page's view
                                // rather than running it inside the tab callback.
                                pageView.post(new TaskRunner(activity2, 7, page));
                            }
                        }
                    }
                }

                break;

            case 2:
                MainActivity activity3 = (MainActivity) host;

                MainPagerAdapter pagerAdapter = activity3.pagerAdapter;

                position = tab.getPosition();
                LogHelper.log("onTabSelected: ", position, "####");

                // Index 3 of the main adapter's fragment list is cast to the notification page.
                if (3 == position) {
                    NotificationFragment notificationFragment = pagerAdapter != null ? (NotificationFragment) pagerAdapter.fragments.get(3) : null;
                    if (notificationFragment != null && notificationFragment.navigationBar != null) {
                        // Refresh the bell icon of the notification page
                        SessionManager.getInstance();
                        Context context;
                        int iconId;
                        // The bell is read from the current notification setting each time this
                        // tab is chosen.
                        if (SessionManager.isNotificationEnabled()) {
                            context = notificationFragment.getContext();
                            iconId = R.drawable.bell;
                        } else {
                            context = notificationFragment.getContext();
                            iconId = R.drawable.nobell;
                        }
                        Drawable drawable = DrawableLoader.load(context, iconId);
                        notificationFragment.navigationBar.image.setImageDrawable(drawable);
                    }
                }

                if (position != 0) {
                    // Any tab except the first closes the home page drawer, if that page is
                    // available.
                    CaseListFragment homeFragment = MainActivity.getHomeFragment((MainActivity) host);
                    if (homeFragment != null) {
                        homeFragment.closeDrawer();
                    }
                }

                View view = tab.view;
                if (view != null) {
                    // The tab's custom view must contain icon and title children for this tinting.
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);
                    // Selected tabs use the blue accent; onTabUnselected sets them back to gray.
                    int color = AppColors.iosBlue;

                    icon.setColorFilter(color);
                    ((TextView) view.findViewById(R.id.title)).setTextColor(color);
                }

                break;

            default:
                ((ViewPager) this.host).setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Only the main screen's bar reacts to unselection; every other kind ignores it.
        switch (kind) {
            case 2:
                View view = tab.view;
                if (view != null) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                    int color = AppColors.iosGray;

                    imageView.setColorFilter(color);
                    ((TextView) view.findViewById(R.id.title)).setTextColor(color);
                }

                break;
        }
    }
}
