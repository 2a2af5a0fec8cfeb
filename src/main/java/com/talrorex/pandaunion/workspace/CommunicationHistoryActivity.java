/*
 * Screen listing communication history. It posts a JSON query to the reply-history URL and passes
 * the answer to CommunicationResponseCallback, with a search view, a pull-to-refresh layout and a
 * RecyclerView around it. onCreate wires the inherited navigationBar, the search view, the refresh
 * header, footer and listeners, and the list adapter, then calls loadCases(false). onRestart
 * redraws the list and loads again. The inherited isBusy flag is set when a request goes out and
 * cleared by showError. The activity stays registered on the EventBus from onCreate to onDestroy.
 */
package com.talrorex.pandaunion.workspace;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.caselist.listeners.ActivityClickHandler;

import app.clinic.model.SessionManager;
import app.clinic.model.TextValue;

import mlkit.vision.CallbackDispatcher;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.ui.delegate.DelegateHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.feedback.MultiTypeAdapter;

import app.support.AppColors;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.MarginPopupWindow;

import app.communication.CommunicationOpenTask;
import history.CommunicationResponseCallback;
import history.RefreshLoadListener;

import java.util.ArrayList;

import header.RefreshHeaderStyle;

public class CommunicationHistoryActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public RecyclerView caseList;
    public RefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    public EmptySubmitSearchView searchView;
    public final ArrayList items = new ArrayList<>();
    /**
     * Sent as the request's keyword; it is empty on the first load.
     */
    public String keyword = "";
    public int pageIndex = 1;
    public boolean isLoading = false;
    /**
     * Checked together with isBusy in loadCases; while either is true, no request is sent.
     */
    public boolean isPending = false;

    /**
     * z picks the indicator: true shows the blocking one and false the plain one. Without a valid
     * token or a network connection, the refresh spinner stops at once (finishRefresh with a 0 ms
     * delay) and nothing is sent. The no-network case also shows a toast.
     */
    public final void loadCases(boolean z) {
        SessionManager.getInstance().getClass();
        if (!SessionManager.hasValidToken()) {
            RefreshLayout refreshLayout = this.refreshLayout;
            if (refreshLayout != null) {
                ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
                return;
            }
            return;
        }
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            RefreshLayout refreshLayout2 = this.refreshLayout;
            if (refreshLayout2 != null) {
                ((SmartRefreshLayout) refreshLayout2).finishRefresh(0);
                return;
            }
            return;
        }
        // When isBusy or isPending is set, the call returns without stopping the refresh spinner.
        if (!this.isBusy && !this.isPending) {
            ApiUrls.getInstance().getClass();
            String strReplyHistoryUrl = ApiUrls.getReplyHistoryUrl();
            JSONObject jSONObject = new JSONObject();
            try {
                // The body is {pageIndex: 1, pageSize: 10, keyword}. The catch only prints the
                // stack trace, and the request still goes out with the keys put so far.
                jSONObject.put("pageIndex", 1);
                jSONObject.put("pageSize", 10);
                jSONObject.put("keyword", this.keyword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("#### Request-PARAMS", jSONObject.toString());
            // Set before posting so a second call in the meantime sends nothing; showError clears
            // it.
            this.isBusy = true;
            if (z) {
                showLoadingBlocker();
            } else {
                showLoading();
            }
            // Prepared before posting so showError has the message ready if post2 returns false.
            this.pageTitle = getString(R.string.unexpected_error);
            if (!new HttpRequester().post2(strReplyHistoryUrl, jSONObject, new CommunicationResponseCallback(this, 0))) {
                showError(this.pageTitle);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_communication_history);
        // 32 is SOFT_INPUT_ADJUST_PAN: the window pans instead of resizing when the keyboard
        // opens.
        getWindow().setSoftInputMode(32);
        // Paired with unregister in onDestroy; onMessageEvent receives TextValue posts only
        // between the two calls.
        EventBus.getDefault().register(this);
        this.navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        NavigationBar navigationBar = this.navigationBar;
        if (navigationBar != null) {
            navigationBar.setup(new ActivityClickHandler(this, 18));
            this.navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            this.navigationBar.setBackgroundColor(AppColors.white);
            this.navigationBar.hideView(R.id.right_button);
            this.navigationBar.setTitle(getString(R.string.communication_history));
        }
        EmptySubmitSearchView emptySubmitSearchView = (EmptySubmitSearchView) findViewById(R.id.search_view);
        this.searchView = emptySubmitSearchView;
        // Unlike navigationBar, search_view is used without a null check, so the layout must
        // contain it.
        emptySubmitSearchView.setOnQueryTextListener(new CallbackDispatcher(18, this));
        this.searchView.setOnCloseListener(new DelegateHolder(19, this));
        // The search box starts expanded but unfocused, so it shows without raising the keyboard.
        // setIconifiedByDefault(false) keeps it expanded.
        this.searchView.setIconified(false);
        this.searchView.clearFocus();
        this.searchView.setIconifiedByDefault(false);
        RefreshHeaderStyle refreshHeaderStyle = new RefreshHeaderStyle(this);
        refreshHeaderStyle.setPrimaryColorRes(R.color.colorPrimary);
        MarginPopupWindow marginPopupWindow = new MarginPopupWindow(this);
        this.refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) this.refreshLayout;
        // The view must be a SmartRefreshLayout. resetNoMoreData clears any no-more-data state
        // before the header, footer and listeners are set.
        smartRefreshLayout.resetNoMoreData();
        smartRefreshLayout.setRefreshHeader(refreshHeaderStyle);
        smartRefreshLayout.setRefreshFooter(marginPopupWindow);
        RefreshLoadListener refreshListener = new RefreshLoadListener(this);
        smartRefreshLayout.setOnRefreshListener(refreshListener);
        // Refresh and load-more each get their own RefreshLoadListener instance.
        smartRefreshLayout.setOnLoadMoreListener(new RefreshLoadListener(this));
        this.caseList = (RecyclerView) findViewById(R.id.case_list_recyclerview);
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this, 2);
        this.adapter = multiTypeAdapter;
        this.caseList.setAdapter(multiTypeAdapter);
        this.caseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.caseList.setOnTouchListener(new ScreenTouchHandler(18, this));
        loadCases(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextValue textValue) {
        // Only the value New_Case_Reply triggers an update, which redraws the current rows without
        // reloading them. ThreadMode.MAIN delivers the event on the main thread, where adapter
        // calls must run.
        if (textValue != null && textValue.getValue().equals("New_Case_Reply")) {
            Log.d("####", "New_Case_Reply");
            RecyclerView.Adapter recyclerAdapter = this.adapter;
            if (recyclerAdapter != null) {
                recyclerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Redraws the current rows first; loadCases(false) then requests fresh ones with the
        // non-blocking indicator.
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
        loadCases(false);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void showError(String str) {
        // Clearing isBusy lets the next loadCases call send again; the remaining work is posted to
        // the UI thread as a CommunicationOpenTask.
        this.isBusy = false;
        runOnUiThread(new CommunicationOpenTask(this, 0));
    }
}
