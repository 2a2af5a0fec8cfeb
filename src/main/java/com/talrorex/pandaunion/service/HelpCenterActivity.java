/*
 * Help center screen that loads popular questions into a recycler view, with a search field above
 * it. onCreate sets up the navigation bar, search view and list, then issues one JSON request
 * whose result goes to HelpCenterCallback. If the request cannot be started, it is routed to
 * onSearchFailed at once. The shared isBusy flag stops a second load from starting while one is
 * outstanding, and onSearchFailed clears it. allItems holds the loaded questions, and filterItems
 * rebuilds filteredItems from it.
 */
package com.talrorex.pandaunion.service;

import android.os.Bundle;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.ui.delegate.DelegateHolder;
import app.feedback.HelpCenterCallback;
import app.feedback.HelpCenterUpdater;
import app.feedback.MultiTypeAdapter;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.JsonRequester;
import app.versioning.ActionHandler;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import java.util.ArrayList;

public class HelpCenterActivity extends BaseActivity {
    public RecyclerView recyclerView = null;
    public MultiTypeAdapter adapter = null;
    public EmptySubmitSearchView searchView = null;
    public final ArrayList<org.json.JSONObject> filteredItems = new ArrayList<>();
    public final ArrayList<org.json.JSONObject> allItems = new ArrayList<>();

    public String currentQuery = "";
    public boolean pendingLoad = false;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Clears isBusy so a later load can run. runOnUiThread runs the update directly when already
     * on the UI thread and posts it otherwise, so this can be called from any thread.
     */
    public final void onSearchFailed() {
        isBusy = false;
        runOnUiThread(new HelpCenterUpdater(this, 3));
    }

    /**
     * Rebuilds filteredItems as a full copy of allItems and notifies the adapter. It then shows
     * the empty-state message when there are no entries, for example zero loaded questions, and
     * hides it otherwise.
     */
    public final void filterItems() {
        filteredItems.clear();
        filteredItems.addAll(allItems);
        adapter.notifyDataSetChanged();
        int size = filteredItems.size();
        if (size > 0) {
            hideNoFoundLayout();
        }
        else {
            String noItemFound = getString(R.string.no_item_found);
            showNoFound(noItemFound);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_help_center);
        getWindow().setSoftInputMode(32);

        // setup navigation bar
        navigationBar = findViewById(R.id.navigation_bar);
        if (navigationBar != null) {
            navigationBar.setup(new NavigationRequestCallback(24, this));
            navigationBar.setLeftIcon(this, R.drawable.back_arrow2);

            NavigationBar navigationBar0 = navigationBar;
            int color = AppColors.white;
            navigationBar0.setBackgroundColor(color);
            navigationBar.hideView(R.id.right_button);

            String title = "Help Center";
            navigationBar.setTitle(title);
        }

        // init search bar
        searchView = findViewById(R.id.search_view);
        searchView.setQueryHint(getString(R.string.help_center_tip));

        searchView.setOnQueryTextListener(new DelegateHolder(15, this));
        searchView.setOnCloseListener(new ActionHandler(15, this));
        // The field is expanded first and then loses focus, so it opens visible but unfocused;
        // setIconifiedByDefault(false) keeps it expanded.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);

        // init recycler view
        recyclerView = findViewById(R.id.recycler_view);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // bind custom adapter
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this, 0);
        adapter = multiTypeAdapter;
        recyclerView.setAdapter(multiTypeAdapter);

        recyclerView.setOnTouchListener(new ScreenTouchHandler(15, this));

        // load popular questions
        AppUtils.getInstance();
        // Offline, only a toast is shown and nothing is requested; isBusy is left as it was.
        if (!AppUtils.isNetworkConnected())
            AppUtils.showNoInternetToast();
        else if (!isBusy)
        {
            isBusy = true;
            showLoading();
            pageTitle = "";

            HelpCenterCallback callback = new HelpCenterCallback(this, 0);
            // fetchJson returns whether the request was started; on false, the failure path runs
            // here so isBusy does not stay set.
            boolean fetched = new JsonRequester().fetchJson(app.support.ApiUrls.outsideUrl("https://support.helpdesk.example/api/questions/popular"), callback);
            if (!fetched)
                onSearchFailed();
        }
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
        // Only redraws from the data already held; nothing is fetched again on return.
        super.onRestart();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
