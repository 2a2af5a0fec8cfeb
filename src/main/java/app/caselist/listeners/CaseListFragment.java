/*
 * Shows the case list with a keyword search, a pull-to-refresh and load-more list, and a
 * right-hand drawer holding type, status and source filters. onCreateView builds and wires every
 * view, then starts the first load. loadCases turns the keyword and the three filter layouts into
 * a JSON request and posts it with a CaseListDataCallback. The loading flag is raised before each
 * post and keeps another request from starting until it is cleared, as showErrorMessage does. The
 * filter icon's tint follows the saved filter strings, and EventBus messages are forwarded to the
 * UI thread while the view exists.
 */
package app.caselist.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.batch.BatchHolder;
import app.clinic.model.CaseRecord;
import app.clinic.model.SessionManager;
import app.clinic.model.TextValue;
import header.RefreshHeaderStyle;
import pager.ActionRunnable;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.support.MarginPopupWindow;
import app.ui2.PageFragment;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseDetailActivity;
import com.talrorex.pandaunion.caselist.CaseProcessStatusSelectionLayout;
import com.talrorex.pandaunion.caselist.CaseSourceSelectionLayout;
import com.talrorex.pandaunion.caselist.CaseTypeSelectionLayout;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.util.NavigationBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import mlkit.vision.CallbackDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病例列表的界面
 *
 */

public class CaseListFragment extends PageFragment {

    public EmptySubmitSearchView searchView;
    public DrawerLayout drawerLayout;

    public RecyclerView caseRecyclerView;
    public MultiTypeAdapter caseAdapter;
    public int cursor = 0;
    /**
     * Set back to false by closeDrawer when it closes the right drawer.
     */
    public boolean drawerOpened = false;
    public final ArrayList caseItems = new ArrayList();

    public com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;

    public LinearLayout sideMenu;

    /**
     * Sent unchanged as the keyword field of every list request; starts empty.
     */
    public String keyword = "";
    public int pageNumber = 1;


    public CaseTypeSelectionLayout caseTypeLayout;
    public CaseProcessStatusSelectionLayout caseStatusLayout;
    public CaseSourceSelectionLayout caseSourceLayout;
    public Button resetButton;
    public Button doneButton;

    /**
     * Guards openCaseDetail against repeated taps: once true, later calls only log and return.
     */
    public boolean detailOpening = false;
    /**
     * When true, onResume clears the search query with submit set, then drops the flag.
     */
    public boolean needsRefresh = false;

    /**
     * Pairs with the EventBus.getDefault().register(this) registration at the end of onCreateView.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Log.d("####", "CaseFragment-onDestroyView");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // The saved filter strings are read again on every resume, so the icon tint follows any
        // change made to them while the fragment was paused.
        updateFilterButton();
        if(needsRefresh)
        {
            searchView.setQuery("", true);
            needsRefresh = false;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle arguments = getArguments();
        if(arguments != null)
        {
            arguments.getString("param1");
            arguments.getString("param2");
        }

        l().getWindow().setSoftInputMode(32);
        Log.d("####", n().getApplicationInfo().dataDir);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_case, viewGroup, false);
        drawerLayout = (DrawerLayout)rootView.findViewById(R.id.drawer_layout);
        // The drawer may be absent from the layout; closeDrawer also checks for null.
        if(drawerLayout != null) {
            CaseDrawerListener listener = new CaseDrawerListener(this);
            drawerLayout.addDrawerListener(listener);

        }

        sideMenu = (LinearLayout)rootView.findViewById(R.id.side_menu);
        DisplayMetrics displayMetrics = AppUtils.getScreenMetrics();

        // The side menu takes 80 percent of the screen width, or 60 percent on a tablet; on a 1080
        // px wide phone that is (int)(1080 * 0.8) = 864 px.
        int widthPixels = (int)((double)displayMetrics.widthPixels * 0.8);
        if(AppUtils.isTablet())
            widthPixels = (int)((double)displayMetrics.widthPixels * 0.6);

        ViewGroup.LayoutParams mParams  = sideMenu.getLayoutParams();
        mParams.width = widthPixels;
        sideMenu.setLayoutParams(mParams);

        // A clickable view consumes its own touches, so taps on empty parts of the menu do not
        // reach the list under the open drawer.
        sideMenu.setClickable(true);
        sideMenu.setFocusable(true);

        caseTypeLayout = (CaseTypeSelectionLayout)rootView.findViewById(R.id.case_type_selection_layout);
        caseStatusLayout = (CaseProcessStatusSelectionLayout)rootView.findViewById(R.id.case_status_selection_layout);
        caseSourceLayout = (CaseSourceSelectionLayout)rootView.findViewById(R.id.case_source_selection_layout);

        resetButton = (Button)rootView.findViewById(R.id.reset_btn);
        doneButton = (Button)rootView.findViewById(R.id.done_btn);

        resetButton.setOnClickListener(new ResetClickListener(this));

        doneButton.setOnClickListener(new DoneClickListener(this));

        // Runs once, 100 ms later, by which time the rest of onCreateView has set up the views
        // below.
        new Handler().postDelayed(new ReplyListUpdater(this, 2), 100L);

        navigationBar = (NavigationBar)rootView.findViewById(R.id.navigation_bar);
        if(navigationBar != null)
        {
            navigationBar.setup(
new androidx.recyclerview.widget.NavigationRequestCallback(2, this));
            navigationBar.setLeftIcon(n(),R.drawable.list);
            navigationBar.setRightIcon(n(),R.drawable.filter1,-16777216);
            navigationBar.setBackgroundColor(AppColors.white);
            // Runs after the default tint set above, so a saved filter replaces that tint at once.
            updateFilterButton();
            navigationBar.setTitle(q(R.string.case_management));
        }


        searchView = (EmptySubmitSearchView)rootView.findViewById(R.id.search_view);

        searchView.setOnQueryTextListener(new BatchHolder(9, this));

        searchView.setOnCloseListener(new CallbackDispatcher(10, this));
        // The search field starts expanded but without focus, and setIconifiedByDefault(false)
        // keeps it from collapsing back to an icon.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);

        RefreshHeaderStyle header = new RefreshHeaderStyle(n());

        header.setPrimaryColorId(R.color.colorPrimary);
        MarginPopupWindow footer = new MarginPopupWindow(n());
        // Refresh and load-more each get their own CaseListRefreshListener; resetNoMoreData clears
        // any earlier no-more-data state so loading more is allowed again.
        refreshLayout = (com.scwang.smart.refresh.layout.api.RefreshLayout)rootView.findViewById(R.id.refreshLayout);

        ((SmartRefreshLayout)refreshLayout).resetNoMoreData();
        ((SmartRefreshLayout)refreshLayout).setRefreshHeader(header);
        ((SmartRefreshLayout)refreshLayout).setRefreshFooter(footer);
        ((SmartRefreshLayout)refreshLayout).setOnRefreshListener(new CaseListRefreshListener(this));

        ((SmartRefreshLayout)refreshLayout).setOnLoadMoreListener(new CaseListRefreshListener(this));

        caseRecyclerView = (RecyclerView)rootView.findViewById(R.id.case_list_recyclerview);
        MultiTypeAdapter itemadapter = caseAdapter = new MultiTypeAdapter(0, this);
        caseRecyclerView.setAdapter(itemadapter);
        n();
        LinearLayoutManager layoutManager = new LinearLayoutManager(n(), 1, false);
        caseRecyclerView.setLayoutManager(layoutManager);

        caseRecyclerView.setOnTouchListener(new androidx.appcompat.widget.ScreenTouchHandler(1, this));

        // The first load uses the inline loading indicator rather than the full-screen blocker.
        loadCases(false);

        updateFilterButton();
        // Registered last, so onMessageEvent can only run after every view above exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Closes only when the right-hand drawer (gravity 5) is open; otherwise drawerOpened is left
     * as it was.
     */
    public final void closeDrawer()
    {
        if(drawerLayout != null)
        {
            boolean binded = drawerLayout.isDrawerOpen(5);

            if(binded)
            {
                drawerOpened = false;
                drawerLayout.closeDrawers();
            }
        }
    }

    public final void openCaseDetail(CaseRecord caseRecord)
    {
        if(detailOpening)
        {
            Log.d("####", "is going to CaseDetailActivity");
            return;
        }
        // Set before caseRecord is checked, so even a null record or a blank one blocks later
        // calls.
        detailOpening = true;
        new Handler().postDelayed(new ReplyListUpdater(this, 1), 600L);

        if(caseRecord != null)
        {
            String original = caseRecord.toJsonString();
            // A record whose JSON form is blank opens nothing.
            if(!AppUtils.isBlank(original))
            {
                // No new Intent is built while CaseDetailActivity is already on top, so repeated
                // taps do not stack copies of it.
                boolean  alive = AppUtils.isActivityOnTop(n().getApplicationContext(), CaseDetailActivity.class);
                if(alive)
                {
                    Log.d("####", "CaseDetailActivity is running.");
                } else
                {
                    Intent intent = new Intent(n(), CaseDetailActivity.class);
                    // The detail screen receives the case as JSON text under case_data_json_key.
                    intent.putExtra("case_data_json_key", original);
                    U(intent);

                }

            }

        }

    }

    public final void showErrorMessage(String msg)
    {
        // Cleared before the activity check, so a failure that arrives after the fragment has lost
        // its activity still lets the next loadCases run.
        loading = false;
        Activity mainActivity = l();

        if(mainActivity == null)
            return;

        // runOnUiThread lets this method be called from any thread; the message is handed to
        // UiThreadTask with code 4.
        mainActivity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(this, 4, msg));

    }


    public final void showMessageById(int mid)
    {
        Activity mainActivity = l();
        if(mainActivity == null)
            return;
        // Unlike showErrorMessage, this leaves the loading flag alone.
        mainActivity.runOnUiThread(new ActionRunnable(mid, 1, this));
    }

    public final void loadCases(boolean blockLoading)
    {
        SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.getClass();
        boolean hasToken = sessionManager.hasValidToken();

        if(!hasToken)
        {
            // Without a token no request is sent, and any pull-to-refresh in progress is ended at
            // once.
            if(refreshLayout != null)
            {
                ((SmartRefreshLayout)refreshLayout).finishRefresh(0);
            }

        } else
        {
            AppUtils.getInstance();

            if(!AppUtils.isNetworkConnected())
            {
                // With no network a toast is shown and the refresh is ended the same way.
                AppUtils.showNoInternetToast();
                if(refreshLayout != null)
                {
                    ((SmartRefreshLayout)refreshLayout).finishRefresh(0);
                }

            } else
            if(!loading && !noFoundShown)
            {
                // 列出病例

                ApiUrls apiUrls = ApiUrls.getInstance();
                apiUrls.getClass();
                // Reached only when no load is running and the no-found state is not shown;
                // otherwise nothing happens, and the refresh header is not finished here.
                String apiUrl = apiUrls.getCasePagingUrl();
                JSONObject params = new JSONObject();

                try
                {
                    // Always asks for the first page of 10 cases, sorted by time in descending
                    // order, with the type and status parameters taken from the filter layouts.
                    params.put("pageIndex", 1);
                    params.put("pageSize", 10);
                    params.put("keyword", keyword);
                    JSONObject sorter = new JSONObject();
                    String value = "descend";
                    sorter.put("time", value);
                    params.put("sorter", sorter);
                    JSONObject filter = new JSONObject();
                    filter.put("types", caseTypeLayout.getParams());
                    filter.put("caseStatus", caseStatusLayout.getParams());
                    params.put("filter", filter);
                    int sourceType = caseSourceLayout.getParams();

                    // A source of 3 or -1 leaves isSend out of the request; 1 sends isSend true,
                    // and any other value, such as 2, sends false.
                    if(sourceType == 3 || sourceType == -1)
                    {

                    } else
                    {
                        Boolean isSend = Boolean.FALSE;
                        if(sourceType == 1) {
                            isSend = Boolean.TRUE;
                        }
                        params.put("isSend", isSend);
                    }

                    value = "";
                    // The three name fields always go out as empty strings.
                    params.put("name", value);
                    params.put("receiveName", value);
                    params.put("sendName", value);
                } catch(JSONException e)
                {
                    // A JSONException is only printed; the request still goes out with the fields
                    // added before it.
                    e.printStackTrace();
                }


                Log.d("#### Request-PARAMS", params.toString());
                // Raised before the post and kept until another method clears it; while it is
                // true, loadCases sends nothing.
                loading = true;
                if(blockLoading)
                {
                    // Blocking mode hides the no-found view and shows the loading_blocker overlay,
                    // raised to z 100 so it sits above its siblings.
                    if(rootView != null)
                    {
                        hideNoFound();
                        View loadingBlocker = rootView.findViewById(R.id.loading_blocker);
                        float z = 100F;
                        loadingBlocker.setZ(z);
                        loadingBlocker.setVisibility(View.VISIBLE);
                    }

                } else
                {
                    showLoading();
                }
                // title holds the error text shown when post2 reports that it could not send the
                // request.
                title = q(R.string.unexpected_error);
                CaseListDataCallback connectionCallback = new CaseListDataCallback(this, 0);
                HttpRequester httpRequester = new HttpRequester();

                boolean posted = httpRequester.post2(apiUrl, params, connectionCallback);
                if(!posted) {
                    showErrorMessage(title);
                }
            }
        }

    }

    public final void updateFilterButton()
    {
        String savedTypeParams = AppUtils.getSavedString("case_filter_type_key");
        String savedStatusParams = AppUtils.getSavedString("case_filter_state_key");
        String savedSourceParams = AppUtils.getSavedString("case_filter_source_key");
        Log.d("####", "updateFilterBtn");
        // Any non-blank saved type, status or source filter tints the icon iosBlue; it gets
        // -16777216 only when all three are blank. Nothing changes while there is no navigation
        // bar.
        if(navigationBar != null)
        {
            if(AppUtils.isBlank(savedTypeParams))
            {
                if(AppUtils.isBlank(savedStatusParams))
                {
                    if(AppUtils.isBlank(savedSourceParams))
                    {
                        navigationBar.setRightIcon(n(), R.drawable.filter1, -16777216);
                        Log.d("####", "set black");

                    } else
                    {
                        Log.d("####", "set blue");
                        navigationBar.setRightIcon(n(), R.drawable.filter1, AppColors.iosBlue);
                    }

                } else
                {
                    Log.d("####", "set blue");
                    navigationBar.setRightIcon(n(), R.drawable.filter1, AppColors.iosBlue);
                }
            } else
            {
                Log.d("####", "set blue");
                navigationBar.setRightIcon(n(), R.drawable.filter1, AppColors.iosBlue);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextValue event) {
        // Null events are dropped. The subscription already runs on the main thread, so
        // runOnUiThread runs UiThreadTask with code 5 immediately.
        if(event != null) {

            Activity activity = l();
            activity.runOnUiThread(new androidx.appcompat.widget.UiThreadTask(this, 5, event));

        }
    }
}
