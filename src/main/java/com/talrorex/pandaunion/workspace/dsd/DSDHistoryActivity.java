/*
 * Lists history records in a RecyclerView inside a SmartRefreshLayout with pull-to-refresh and
 * load-more, plus an edit mode that shows a delete button. onCreate wires the refresh header and
 * footer, the adapter and the delete button, then calls loadHistory(false). loadHistory sends one
 * paging request, guarded by network state and by the isBusy and loadingMore flags. A failure goes
 * through onLoadFailed, which clears isBusy and posts a runnable to the UI thread. The collections
 * and flags are public so the adapter and listeners built with this activity can reach them.
 */
package com.talrorex.pandaunion.workspace.dsd;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.ActivityResultLauncher;

import app.ui.delegate.DelegateHolder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.HashSet;

import header.RefreshHeaderStyle;

import app.clinic.model.TimedRecord;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.MarginPopupWindow;
import app.support.ApiUrls;

import app.device.ui.BaseActivityClickListener;

import app.dsd.listener.DeleteClickListener;
import app.dsd.listener.DsdHistoryResponseCallback;
import app.dsd.listener.HistoryAdapter;
import app.dsd.listener.HistoryRefreshListener;
import app.dsd.listener.HistoryRefreshRunnable;

public class DSDHistoryActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Both collections are final, so code that holds them must change their contents rather than
     * replace them.
     */
    public final ArrayList<TimedRecord> dsdList = new ArrayList<>();
    public final HashSet<String> selectedIds = new HashSet<>();
    public RefreshLayout refreshLayout;
    public RecyclerView listRecyclerView;
    public HistoryAdapter adapter;
    public ImageButton deleteButton;

    public int pageIndex = 1;

    public boolean editMode = false;
    public boolean loadingMore = false;

    public final ActivityResultLauncher resultLauncher;

    /**
     * registerForActivityResult must be called before the activity reaches the STARTED state.
     * Registering in the constructor meets that rule, and the launcher is ready before onCreate.
     */
    public DSDHistoryActivity() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        resultLauncher = registerForActivityResult(contract, new DelegateHolder(24, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsdhistory);

        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new BaseActivityClickListener(this, 7));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
            navigationBar.setRightIcon(this, R.drawable.edit, Color.BLACK);
            navigationBar.setBackgroundColor(AppColors.white);
            navigationBar.setTitle(getString(R.string.dsd_history));
        }

        RefreshHeaderStyle header = new RefreshHeaderStyle(this);
        header.j(R.color.colorPrimary);
        MarginPopupWindow footer = new MarginPopupWindow(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) refreshLayout;
        // This clears any earlier no-more-data state, so the load-more footer is active when the
        // screen opens.
        smartRefreshLayout.resetNoMoreData();
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setRefreshFooter(footer);
        // Refresh and load-more each get their own HistoryRefreshListener instance.
        smartRefreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));
        smartRefreshLayout.setOnLoadMoreListener(new HistoryRefreshListener(this));

        listRecyclerView = findViewById(R.id.list_recyclerview);
        adapter = new HistoryAdapter(this, this);
        listRecyclerView.setAdapter(adapter);

        // 1: vertical orientation
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listRecyclerView.setLayoutManager(mLayoutManager);

        deleteButton = (ImageButton) findViewById(R.id.delete_btn);
        // The delete button gets a rounded red background at alpha 200 of 255, roughly 78% opaque.
        // It is only shown once edit mode is turned on.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(14.0f);
        shape.setColor(AppColors.iosRed);
        shape.setAlpha(200);
        deleteButton.setBackground(shape);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        // The first load passes false, so it uses showLoading instead of the full-screen blocker.
        loadHistory(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("####", "onRestart");
    }

    /**
     * The isBusy or loadingMore guard drops a call while another request is in flight, so
     * overlapping requests are never sent. isRefresh only chooses which loading UI appears.
     */
    public final void loadHistory(boolean isRefresh) {

        AppUtils.updateNetworkState();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        if (isBusy || loadingMore) {
            return;
        }

        String url = ApiUrls.getInstance().getTaskPagingUrl();

        JSONObject paramsJson = new JSONObject();
        try {
            // The body sent is {"pageIndex":1,"pageSize":20}.
            paramsJson.put("pageIndex", 1);
            paramsJson.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("#### Request-PARAMS", paramsJson.toString());

        // isBusy is raised before the request is sent. onLoadFailed lowers it, and until then any
        // further loadHistory call is rejected by the guard above.
        isBusy = true;

        if (isRefresh) {
            showLoadingBlocker();
        } else {
            showLoading();
        }
        pageTitle = getString(R.string.unexpected_error);

        final HttpRequester requester = new HttpRequester();
        // A false return means the post was not sent. The preset error title is then passed
        // straight to the failure path.
        if (!requester.post2(url, paramsJson, new DsdHistoryResponseCallback(this, 1))) {
            onLoadFailed(pageTitle);
        }
    }

    public final void onLoadFailed(final String errorMessage) {

        // Clearing isBusy here is what lets the next refresh or load-more get past the guard in
        // loadHistory.
        isBusy = false;

        runOnUiThread(new HistoryRefreshRunnable(this, 3));
    }

    /**
     * Each call flips editMode. Entering edit mode turns the edit icon blue and shows the delete
     * button, and leaving it turns the icon black and hides the button. The adapter is called
     * after either change.
     */
    public void onClickEditButton(View view) {
        Log.d("####", "onClickEditButton");
        if (!editMode) {
            editMode = true;
            navigationBar.setRightIcon(this, R.drawable.edit, AppColors.iosBlue);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            editMode = false;
            navigationBar.setRightIcon(this, R.drawable.edit, Color.BLACK);
            deleteButton.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.d();
        }
    }
}
