/*
 * Shows the user's submitted feedback records in a pull-to-refresh list and opens a detail screen
 * for a chosen record. fetchFeedbackRecords posts a request for the first page to the record/list
 * endpoint on a background coroutine, guarded by the shared isBusy flag. resetFeedbackList clears
 * that flag, closes the loading and refresh indicators and rebuilds the list. The adapter is built
 * on the same feedbackItems list the activity mutates in place. onCreate also writes the feedback
 * categories into a static list on FeedbackDetailActivity before any detail screen can be started
 * from here.
 */
package com.talrorex.pandaunion.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.caselist.listeners.ClickDispatcher2;
import coroutine.AppCoroutineScopes;
import delegate.RefreshCallback;
import app.feedback.FeedbackItem;
import app.feedback.FeedbackCallback;
import app.feedback.FeedbackListAdapter;
import app.feedback.FeedbackListLoader;
import app.feedback.FeedbackType;
import app.feedback.TouchListener;
import mapper.ChineseTypeMapper;
import header.RefreshHeaderStyle;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import kotlin.collections.CollectionsKt;
import launch.CoroutineLauncher;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackListActivity extends BaseActivity {
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public FeedbackListAdapter feedbackAdapter;

    /**
     * Handed to the adapter in onCreate and only cleared in place, never reassigned, so the
     * adapter and this activity keep working on one list.
     */
    public final ArrayList<FeedbackItem> feedbackItems = new ArrayList<FeedbackItem>();
    /**
     * Read once by openFeedbackDetail, which copies its raw JSON into the intent and then sets
     * this back to null.
     */
    public FeedbackItem selectedFeedback;

    /**
     * Double-launch guard: the first openFeedbackDetail call sets it true, and while it is true
     * any further call only logs and returns.
     */
    public boolean navigatingToDetail;
    /**
     * Passed to finishRefresh as its delay, so the refresh header closes without waiting (0 ms).
     */
    public static final int DEFAULT_INDEX = 0;

    public final FeedbackListAdapter getFeedbackAdapter() {
        FeedbackListAdapter feedbackListAdapter = this.feedbackAdapter;
        return feedbackListAdapter;
    }

    /**
     * The flag is raised before the on-top check, so even a call that finds the detail screen
     * already running blocks later calls. The runnable is posted 600 ms later on the looper of the
     * calling thread.
     */
    public final void openFeedbackDetail() {
        if (navigatingToDetail) {
            Log.d("####", "is going to FeedbackDetailActivity");
            return;
        }
        navigatingToDetail = true;
        new Handler().postDelayed(new app.notification.ResetNavigatingRunnable(this, 12), 600L);
        if (AppUtils.isActivityOnTop(FeedbackListActivity.this, FeedbackDetailActivity.class)) {
            Log.d("####", "FeedbackDetailActivity is running.");
            return;
        }

        Intent intent = new Intent(FeedbackListActivity.this, FeedbackDetailActivity.class);
        FeedbackItem feedbackItem = selectedFeedback;
        // With no selection, String.valueOf receives null and the extra becomes the text "null".
        // Because the field is cleared afterwards, a second open without a new selection also
        // sends that text.
        intent.putExtra("feedback_json_string", String.valueOf(feedbackItem != null ? feedbackItem.rawJson : null));
        selectedFeedback = null;
        startActivity(intent);
    }

    /**
     * Completion path for a fetch: clearing isBusy here is what lets the next fetchFeedbackRecords
     * call through, and finishRefresh(0) closes a header opened by a swipe.
     */
    public final void resetFeedbackList(String result) {
        isBusy = false;
        FeedbackListActivity.this.hideLoading();

        RefreshLayout refreshLayout = FeedbackListActivity.this.refreshLayout;
        ((SmartRefreshLayout) refreshLayout).finishRefresh(DEFAULT_INDEX);

        feedbackItems.clear();
        FeedbackListActivity.this.getFeedbackAdapter().d();
        if (feedbackItems.size() == 0) {
            String noFeedback = FeedbackListActivity.this.getString(R.string.no_feedback);
            FeedbackListActivity.this.showNoFound(noFeedback);
        } else {
            FeedbackListActivity.this.hideNoFoundLayout();
        }
    }

    /**
     * The network check comes before the busy check, so an offline attempt only toasts and closes
     * the refresh header without touching isBusy. Once isBusy is set, every later fetch returns
     * early until resetFeedbackList clears it.
     */
    public final void fetchFeedbackRecords() {
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            RefreshLayout refreshLayout = FeedbackListActivity.this.refreshLayout;
            ((SmartRefreshLayout) refreshLayout).finishRefresh(DEFAULT_INDEX);
            return;
        }

        if (isBusy) {
            return;
        }
        isBusy = true;

        RefreshLayout refresh = FeedbackListActivity.this.refreshLayout;
        SmartRefreshLayout refresh0 = (SmartRefreshLayout) refresh;
        // no loading dialog while the layout itself is refreshing
        if (refresh0.getState() != RefreshState.Refreshing) {
            FeedbackListActivity.this.showLoading();
        }

        // Page 1 with a page size of 100 and an empty keyword are fixed, so at most the first 100
        // records are requested.
        String path = ApiUrls.getInstance().getDsdHost() + "/record/list";
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("pageIndex", 1);
            paramObject.put("pageSize", 100);
            paramObject.put("keyWord", "");
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }

        // The loader receives the URL, the parameters and this activity, and runs in the
        // background context so the UI thread is not blocked while the request is outstanding.
        CoroutineLauncher.launch(ChineseTypeMapper.scopeOf(FeedbackListActivity.this), AppCoroutineScopes.background, new FeedbackListLoader(path, paramObject, FeedbackListActivity.this, null), 2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feedback_list);

        // feedback categories
        FeedbackType feedbackType = new FeedbackType(0, getString(R.string.scanning_issues));
        FeedbackType feedbackType1 = new FeedbackType(1, getString(R.string.case_issues));
        FeedbackType feedbackType2 = new FeedbackType(2, getString(R.string.account_issues));
        FeedbackType feedbackType3 = new FeedbackType(3, getString(R.string.ui_issues));
        FeedbackType feedbackType4 = new FeedbackType(4, getString(R.string.data_issues));
        FeedbackType feedbackType5 = new FeedbackType(5, getString(R.string.feature_suggestions));
        // Ids are not in display order: data privacy uses 7 and others uses 6, so list position
        // and id differ for the last two entries.
        FeedbackType feedbackType6 = new FeedbackType(7, getString(R.string.data_privacy_issues));
        FeedbackType feedbackType7 = new FeedbackType(6, getString(R.string.others_issues));
        // Static field on the detail activity, set on every onCreate so it holds these eight
        // categories before this screen starts the detail screen.
        FeedbackDetailActivity.presetItems = CollectionsKt.listOf(feedbackType, feedbackType1, feedbackType2, feedbackType3, feedbackType4, feedbackType5, feedbackType6, feedbackType7);

        String title = getString(R.string.feedback_suggestion);
        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new NavigationRequestCallback(23, this));
            NavigationBar navigationBar0 = navigationBar;

            // background depends on the status bar color
            Window window = getWindow();
            int statusBarColor = window.getStatusBarColor();
            // A status bar color of 0 (fully transparent) gives a transparent bar; any other value
            // gives white.
            int color = statusBarColor == 0 ? AppColors.transparent : AppColors.white;
            navigationBar0.setBackgroundColor(color);

            // set left button
            navigationBar0.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar0.setTitle(title);
            navigationBar0.hideView(R.id.right_button);
        }

        // pull to refresh
        RefreshHeaderStyle refreshHeaderStyle = new RefreshHeaderStyle(this);
        refreshHeaderStyle.setColorRes(R.color.colorPrimary);

        View findViewById = this.findViewById(R.id.refreshLayout);
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById;
        smartRefreshLayout.resetNoMoreData();
        smartRefreshLayout.setRefreshHeader(refreshHeaderStyle);
        smartRefreshLayout.setOnRefreshListener(new RefreshCallback(10, this));
        // Stored as the field that fetchFeedbackRecords and resetFeedbackList read and cast back
        // to SmartRefreshLayout.
        refreshLayout = (RefreshLayout) findViewById;

        View findViewById1 = findViewById(R.id.feedback_list_recyclerview);
        recyclerView = (RecyclerView) findViewById1;

        feedbackAdapter = new FeedbackListAdapter(feedbackItems);
        recyclerView.setAdapter(getFeedbackAdapter());
        getFeedbackAdapter().onItemClick = new FeedbackCallback(this, 0);
        getFeedbackAdapter().onItemSelected = new FeedbackCallback(this, 1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnTouchListener(new TouchListener(0, this));

        View findViewById2 = findViewById(R.id.btn_submit);
        Button button = (Button) findViewById2;
        button.setOnClickListener(new ClickDispatcher2(16, this));

        // Must stay after refreshLayout is assigned: fetchFeedbackRecords reads the layout's
        // refresh state and would fail on a null field.
        fetchFeedbackRecords();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        this.fetchFeedbackRecords();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
