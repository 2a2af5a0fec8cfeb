/*
 * Lists partners in a searchable, pull-to-refresh list. onCreate wires the search view, refresh
 * layout, recycler view with its adapter, and sort button, then calls loadPartners, which
 * onRestart calls again. loadPartners stops early, ending any refresh animation, when the session
 * has no valid token or there is no network. It also does nothing while isBusy or isLocked is set.
 * Otherwise it sets isBusy, shows a loader and posts the search keyword to the server, with
 * PartnersResponseHandler taking the reply. If the post cannot be sent, showError clears isBusy so
 * a later load can start.
 */
package com.talrorex.pandaunion.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackDispatcher;
import app.caselist.listeners.ActivityClickHandler;
import app.clinic.model.SessionManager;
import app.settings.handlers.PartnersRefreshListener;
import app.settings.handlers.PartnersResponseHandler;
import app.settings.handlers.MultiListAdapter;
import app.settings.handlers.PartnersRefreshTask;
import app.settings.handlers.PartnersSortClickListener;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.MarginPopupWindow;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import header.RefreshHeaderStyle;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.batch.BatchHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnersActivity extends BaseActivity {
    public static final int UNUSED_FLAG = 0;

    public ImageView sortButton        = null;
    public RecyclerView recyclerView   = null;
    public EmptySubmitSearchView searchView = null;
    public RefreshLayout refreshLayout = null;
    public MultiListAdapter partnersAdapter = null;

    /**
     * Raw list of loaded partner entries; being final, code that updates it must change this one
     * instance rather than assign a new list.
     */
    public final ArrayList partners    = new ArrayList();

    /**
     * Sent as "keyword" in each request; it starts empty, so the first load sends an empty search
     * term.
     */
    public String keyword = "";
    /**
     * Starts at 1; loadPartners sends a literal page 1 in its request rather than reading this
     * field.
     */
    public int pageIndex = 1;

    /**
     * Clears isBusy before anything else so the busy guard in loadPartners lets the next attempt
     * through. runOnUiThread lets callers on any thread use this; the error text itself is not
     * read here.
     */
    public final void showError(final String error) {
        isBusy = false;
        runOnUiThread(new PartnersRefreshTask(this, 1));
    }

    @Override
    public void onClickBackButton(View view) {
        finish();
    }

    /**
     * force picks the loader style: true shows the blocking loader, false the ordinary one, as
     * onCreate and onRestart use.
     */
    public final void loadPartners(boolean force) {
        SessionManager.getInstance();
        // Without a valid token, any running pull-to-refresh is ended at once with
        // finishRefresh(0), a zero delay, so the spinner does not hang.
        if (SessionManager.hasValidToken() == false) {
            if (refreshLayout != null) {
                ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
            }
            return;
        }

        AppUtils.getInstance();
        if (AppUtils.isNetworkConnected() == false) {
            AppUtils.showNoInternetToast();
            if (refreshLayout != null) {
                ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
            }
            return;
        }

        // The token and network checks come before this guard, so their feedback still appears
        // while a request is already in flight.
        if (isBusy || isLocked) {
            return;
        }

        ApiUrls.getInstance();
        final String url = ApiUrls.getDeviceScanLinkUrl();
        JSONObject params = new JSONObject();
        try {
            // The request asks for page 1 with 10 items, filtered by the current keyword.
            params.put("pageIndex", 1);
            params.put("pageSize", 10);
            params.put("keyword", keyword);
        }
        catch (JSONException e) {
            // On a JSONException the trace is printed and the request still goes out with whatever
            // params already holds.
            e.printStackTrace();
        }

        HttpRequester httpRequester;
        boolean success = false;

        Log.d("#### Request-PARAMS", params.toString());

        // isBusy is set before sending, so a second pull, load-more or onRestart returns at the
        // guard above until the flag is cleared; showError clears it when sending fails.
        isBusy = true;
        if (force) {
            showLoadingBlocker();
        } else {
            showLoading();
        }
        // Set "pageTitle" in case of connection failure
        pageTitle = getString(R.string.unexpected_error);
        // Make connection and handle the returned data
        httpRequester = new HttpRequester();
        // post2 reports whether the request was sent; the reply goes to a PartnersResponseHandler
        // built with this activity and code 0.
        success = httpRequester.post2(url, params, new PartnersResponseHandler(this, 0));
        // Failed on sending request
        if (success == false) {
            showError(pageTitle);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_partners);

        // Pan the window instead of resizing it when the keyboard shows
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, 13));

            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.hideView(R.id.right_button);
            navigationBar.setTitle(getString(R.string.partners));
        }

        searchView = findViewById(R.id.search_view);
        // Query text and close events go to dispatchers given this activity, with codes 16 and 17.
        searchView.setOnQueryTextListener(new CallbackDispatcher(16, this));
        searchView.setOnCloseListener(new BatchHolder(17, this));

        searchView.setQueryHint(getString(R.string.partner_search_tip));
        // With setIconified(false) the search field is expanded, clearFocus keeps the keyboard
        // closed on entry, and setIconifiedByDefault(false) keeps it expanded.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);

        RefreshHeaderStyle classicsHeader = new RefreshHeaderStyle(this);
        classicsHeader.j(R.color.colorPrimary);

        MarginPopupWindow classicsFooter = new MarginPopupWindow(this);

        // The field is typed as the RefreshLayout interface but cast to SmartRefreshLayout for
        // setup; resetNoMoreData clears any no-more-data state before the header and footer are
        // set.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ((SmartRefreshLayout) refreshLayout).resetNoMoreData();
        ((SmartRefreshLayout) refreshLayout).setRefreshHeader(classicsHeader);
        ((SmartRefreshLayout) refreshLayout).setRefreshFooter(classicsFooter);

        ((SmartRefreshLayout) refreshLayout).setOnRefreshListener(new PartnersRefreshListener(this));
        ((SmartRefreshLayout) refreshLayout).setOnLoadMoreListener(new PartnersRefreshListener(this));

        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        partnersAdapter = new MultiListAdapter(this, this, 0);
        recyclerView.setAdapter(partnersAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnTouchListener(new ScreenTouchHandler(17, this));

        sortButton = findViewById(R.id.sort_button);
        sortButton.setColorFilter(AppColors.iosGray);
        sortButton.setOnClickListener(new PartnersSortClickListener(this));

        // The first load is not forced, so it shows the ordinary loader rather than the blocking
        // one.
        loadPartners(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Reloads each time the activity returns from being stopped; the isBusy guard keeps this
        // from overlapping a request still running.
        loadPartners(false);
    }
}
