/*
 * Message list screen. On view creation it sets up a navigation bar with a filter icon and a bell
 * image, plus a pull-to-refresh list backed by a multi-type adapter, and posts the first page
 * request when the network is up and nothing is loading. The loaded messages are held in items and
 * notifications. sortAndRefresh orders notifications, redraws the list and scrolls to its last
 * row. showFilterMenu lists the distinct senders with the current filterText selected, and
 * updateBarTint colors the filter icon by whether a filter is set. openNotification opens a
 * message's page in an in-app WebView, with a guard against repeated taps.
 */
package app.notification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.appcompat.widget.UiThreadTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RowAdapter;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuBuilder;
import app.ui.widgets.ActionMenuItem;
import app.caselist.listeners.CaseListRefreshHandler;
import app.caselist.listeners.MultiTypeAdapter;
import app.clinic.model.MessageItem;
import app.clinic.model.SessionManager;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.ui2.PageFragment;
import helpers.ListComparator;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

import header.RefreshHeaderStyle;
import mlkit.vision.CallbackDispatcher;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

/**
 * 消息界面
 */
public class NotificationFragment extends PageFragment {

    /**
     * Filter menu currently shown, kept so that opening a new menu dismisses the previous one; it
     * is null until the first menu is built.
     */
    public ActionMenu pendingState = null;

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;

    /**
     * Messages whose senders make up the rows of the filter menu.
     */
    public final ArrayList<MessageItem> items = new ArrayList<>();
    /**
     * List that sortAndRefresh sorts in place before redrawing.
     */
    public final ArrayList notifications = new ArrayList();

    public int currentPage = 0;

    /**
     * A blank value means no filter, so "All" is the selected row and the filter icon stays black.
     */
    public String filterText = "";

    /**
     * While false, every sortAndRefresh jumps to the last row.
     */
    public boolean autoScroll = false;

    /**
     * Set when a WebView launch starts; while it is set, further taps on messages only log.
     */
    public boolean navigating = false;

    @Override
    public final void z(Bundle savedInstanceState) {
        super.z(savedInstanceState);
    }

    @Override
    public final View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is attached by the fragment host.
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        navigationBar = (NavigationBar)rootView.findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new NavigationRequestCallback(20, this));

            // The icon is drawn black first, then updateBarTint recolors it if a filter is already
            // set.
            navigationBar.setRightIcon(n(), R.drawable.filter1, Color.BLACK);
            navigationBar.setBackgroundColor(Color.TRANSPARENT);

            updateBarTint();

            // 左按钮不显示
            navigationBar.hideView(R.id.left_button);

            navigationBar.setTitle(q(R.string.title_notifications));

            navigationBar.image.setVisibility(View.VISIBLE);
            // The bell or crossed bell reflects whether notifications are enabled in the session,
            // and it is chosen once when the view is built.
            boolean present = SessionManager.getInstance().isNotificationEnabled();
            if (present) {
                Drawable drawable = ContextCompat.getDrawable(n(), R.drawable.bell);
                navigationBar.image.setImageDrawable(drawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(n(), R.drawable.nobell);
                navigationBar.image.setImageDrawable(drawable);
            }
        }

        RefreshHeaderStyle header = new RefreshHeaderStyle(n());
        header.j(R.color.colorPrimary);

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        ((SmartRefreshLayout) refreshLayout).resetNoMoreData();

        ((SmartRefreshLayout) refreshLayout).setRefreshHeader(header);

        CaseListRefreshHandler listener = new CaseListRefreshHandler(1, this);
        ((SmartRefreshLayout) refreshLayout).setOnRefreshListener(listener);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_recyclerview);
        MultiTypeAdapter adapter = new MultiTypeAdapter(2, this);
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);

        n();
        LinearLayoutManager layoutManager = new LinearLayoutManager(n());
        recyclerView.setLayoutManager(layoutManager);

        ScreenTouchHandler touchListener = new ScreenTouchHandler(12, this);
        recyclerView.setOnTouchListener(touchListener);

        AppUtils.getInstance();
        // Without a connection, only a toast is shown and nothing loads. With a connection, a
        // request is sent only if no load is in progress and the not-found state is not showing.
        if (!AppUtils.isNetworkConnected()) {

            AppUtils.showNoInternetToast();
        } else if (!loading && !noFoundShown) {

            String url = ApiUrls.getInstance().getPageUrl();

            JSONObject params = new JSONObject();
            try {
                // Always asks for page 1 with 10 rows, whatever currentPage holds.
                params.put("pageIndex", 1);
                params.put("pageSize", 10);
            } catch (JSONException ex) {

                ex.printStackTrace();
            }

            Log.d("#### Request-PARAMS", params.toString());

            // loading is set before posting so that another pass through here does not send a
            // duplicate request; showError clears it again.
            loading = true;
            showLoading();

            // The generic error text is stored in title first, so it is ready if the post cannot
            // be started.
            String msg = q(R.string.unexpected_error);
            title = msg;

            HttpRequester request = new HttpRequester();
            // When post2 returns false the request never started, so the error is shown at once,
            // which also resets loading.
            boolean requesting = request.post2(url, params, new NotificationDataCallback(this, 0));
            if (!requesting) {
                showError(title);
            }
        }

        return rootView;
    }

    @Override
    public final void C() {
        Q = true;

        Log.d("####", "onDestroyView");
    }

    @Override
    public final void B() {
        Q = true;

        Log.d("####", "onDestroy");
    }

    /**
     * 打开外部web网页，详情参见 {@link WebViewActivity}
     */
    public final void openNotification(MessageItem item) {

        // A null item is ignored.
        if (item == null)
            return;

        // 外部网页地址
        String pageUrl = item.pageUrl;
        // A message with a blank page URL opens nothing.
        if (!AppUtils.isBlank(pageUrl)) {
            // Always false here, and passed to the WebView screen as ip_show_url.
            Boolean showUrl = false;

            // A tap while navigating is still set only logs, so one quick double tap does not
            // launch two WebView screens.
            if (navigating) {
                Log.d("####", "is going to WebViewActivity");
            } else {
                navigating = true;
                // The runnable is posted to a Handler on the current thread's looper and runs 600
                // ms later.
                new Handler().postDelayed(new ResetNavigatingRunnable(this, 0), 600);

                // app内WebView打开，详情参见 WebViewActivity.java
                Intent intent = new Intent(n(), WebViewActivity.class);
                intent.putExtra("ip_title", item.title);
                intent.putExtra("ip_url", pageUrl);
                intent.putExtra("ip_show_url", showUrl);
                U(intent);
            }
        }
    }

    /**
     * 显示加载错误
     */
    public final void showError(final String message) {

        // 标记结束加载
        loading = false;

        // Without an activity the message is not shown, but loading has already been cleared
        // above.
        Activity activity = l();
        if (activity == null) {

            return;
        }
        // The message is handed to a task that runs on the activity's UI thread.
        activity.runOnUiThread(new UiThreadTask(this, 21, message));
    }

    public final void sortAndRefresh() {

        Collections.sort(notifications, new ListComparator(3, this));

        RowAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.d();
        }

        if (!autoScroll) {
            // 滚动到View最底部
            MultiTypeAdapter mta = this.adapter;
            if (mta != null) {
                // Scrolls to position a() - 1 only when a() is positive, so an empty list never
                // asks for position -1; with 5 rows it scrolls to 4.
                if (mta.a() > 0) {
                    recyclerView.scrollToPosition(this.adapter.a() - 1);
                }
            }
        }
    }

    /**
     * The filter icon's menu under the icon: "All" first, then each sender of the loaded messages
     * once; the current filter is the selected row. A pick filters the list (CallbackDispatcher
     * kind 13).
     */
    public final void showFilterMenu(View anchor) {
        ArrayList<ActionMenuItem> menuItems = new ArrayList<>();
        // "All" is the selected row when filterText is blank.
        menuItems.add(new ActionMenuItem(q(R.string.all), AppUtils.isBlank(filterText)));
        LinkedHashSet<String> senders = new LinkedHashSet<>();
        for (MessageItem item : items) {
            // The LinkedHashSet keeps first-seen order and skips blank and repeated senders. For
            // example, senders A, B, A and a blank give the rows All, A, B.
            if (!AppUtils.isBlank(item.sender) && senders.add(item.sender)) {
                menuItems.add(new ActionMenuItem(item.sender, item.sender.equals(filterText)));
            }
        }
        // Dismisses any earlier menu so that only one is on screen at a time.
        if (pendingState != null) {
            pendingState.dismiss();
        }
        ActionMenuBuilder builder = new ActionMenuBuilder(n());
        builder.addItemList(menuItems);
        builder.width = AppUtils.dpToPx(240);
        builder.divider = new ColorDrawable(AppColors.separatorColor);
        builder.dividerHeight = 1;
        builder.menuRadius = 10.0F;
        builder.menuShadow = 10.0F;
        builder.textSize = 15;
        builder.padding = 12;
        // The menu stays open after a pick, and the picked row is highlighted with the selected
        // colors.
        builder.dismissOnSelect = false;
        builder.selectedEffect = true;
        builder.selectedTextColor = AppColors.selectedTextColor;
        builder.selectedMenuColor = AppColors.selectedMenuColor;
        pendingState = builder.build();
        pendingState.showAsDropDown(anchor, 0);
        pendingState.setOnMenuItemClickListener(new CallbackDispatcher(13, this));
    }

    public final void updateBarTint() {

        int color;
        NavigationBar bar;
        // A set filter tints the filter icon iOS blue, and no filter leaves it black.
        // navigationBar is not null-checked here, so this must only run once the bar has been
        // found.
        if (!AppUtils.isBlank(filterText)) {
            bar = this.navigationBar;
            color = AppColors.iosBlue;
        } else {
            bar = this.navigationBar;
            color = Color.BLACK;
        }
        bar.setRightIcon(n(), R.drawable.filter1, color);
    }
}
