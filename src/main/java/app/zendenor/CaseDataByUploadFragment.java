/*
 * Loads per-partner case statistics for a month range from the dashboard stat endpoint and shows
 * them in a vertical list, with a search box, two month labels and an editable threshold number.
 * onCreateView checks that the layout holds every required view, wires listeners onto the kept
 * views, fills the labels and the threshold field, and starts the first load. onResume empties
 * both item lists and loads again. The two request methods build the same JSON body but read
 * different range fields, hand the reply to ResponseCallback with action 0 or 1, and report a
 * failed post through different UiUpdateTask codes. While the inherited loading flag is true,
 * onResume and both request methods return without posting.
 */
package app.zendenor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.appcompat.widget.ScreenTextWatcher;
import androidx.appcompat.widget.ScreenFocusHandler;
import androidx.appcompat.widget.ThresholdEditorActionListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RowAdapter;

import app.ui.widgets.ActionMenu;
import app.caselist.listeners.ClickDispatcher2;
import app.clinic.model.SessionManager;
import app.clinic.model.UserProfile;
import app.databinding.CaseDataBinding;
import app.settings.handlers.MultiListAdapter;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.ui2.PageFragment;
import views.ViewFinder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.common.NoFoundLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseDataByUploadFragment extends PageFragment {
    public static final int DEFAULT_MODE = 0;
    /**
     * Cleared with pendingItems in onResume before each reload.
     */
    public final ArrayList loadedItems = new ArrayList();
    public CaseDataBinding binding;
    public MultiListAdapter adapter;
    /**
     * Starts at 20 and is shown in thresholdEditText; applyThreshold replaces it only with a
     * parsed integer of zero or more.
     */
    public int abnormalThreshold = 20;
    public TextView startMonthView;
    public TextView endMonthView;
    public EditText thresholdEditText;
    public ImageView tipIcon;
    /**
     * These four hold -1 until requestPreviousMonthStats first runs. If any one of them is -1,
     * that method fills all four with the default range and 1-based months, and later calls reuse
     * the stored values.
     */
    public int fromMonth = -1;
    public int fromYear = -1;
    public int toMonth = -1;
    public int toYear = -1;
    /**
     * The same -1 rule as the four fields above, but read and filled only by
     * requestNextMonthStats, so its range is independent.
     */
    public int rangeFromMonth = -1;
    public int rangeFromYear = -1;
    public int rangeToMonth = -1;
    public int rangeToYear = -1;
    public EmptySubmitSearchView searchView;
    public RecyclerView recyclerView;
    public ActionMenu subscription;
    public final ArrayList pendingItems = new ArrayList<>();
    /**
     * When this is empty at view creation, the search hint switches to the no-partner text.
     */
    public ArrayList partners = new ArrayList<>();
    /**
     * The request methods read only its size, and only when selectedIndex is -1.
     */
    public ArrayList selectedPartners = new ArrayList();
    /**
     * -1 means no single partner is chosen; any other value is used as an index into partners when
     * the request body is built.
     */
    public int selectedIndex = -1;
    /**
     * onResume resets this to false; both request bodies send "sum" as false whatever this holds.
     */
    public Boolean sumChecked = Boolean.FALSE;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false, so the inflated tree is returned detached and the fragment
        // returns it as its view.
        View v = inflater.inflate(R.layout.fragment_case_data_by_upload_number, container, false);
        // i always holds the ID being looked up. Each nested check advances it, so a null lookup
        // drops out of every block to the throw at the end, and i then names the first missing
        // view. Views that are only tested and not kept must still exist in the layout.
        int i = R.id.abnormal_threshold;
        if ((TextView) ViewFinder.findChildView(v, R.id.abnormal_threshold) != null) {
            i = R.id.comparison_label;
            if ((TextView) ViewFinder.findChildView(v, R.id.comparison_label) != null) {
                i = R.id.date_picker;
                if ((ImageView) ViewFinder.findChildView(v, R.id.date_picker) != null) {
                    i = R.id.diff_label;
                    if ((TextView) ViewFinder.findChildView(v, R.id.diff_label) != null) {
                        i = R.id.divider;
                        if ((TextView) ViewFinder.findChildView(v, R.id.divider) != null) {
                            i = R.id.divider2;
                            if ((TextView) ViewFinder.findChildView(v, R.id.divider2) != null) {
                                i = R.id.end_month;
                                TextView endMonth = (TextView) ViewFinder.findChildView(v, R.id.end_month);
                                if (endMonth != null) {
                                    i = R.id.list_recyclerview3;
                                    RecyclerView listRecyclerview = (RecyclerView) ViewFinder.findChildView(v, R.id.list_recyclerview3);
                                    if (listRecyclerview != null) {
                                        i = R.id.loading_blocker;
                                        if (ViewFinder.findChildView(v, R.id.loading_blocker) != null) {
                                            i = R.id.month_label;
                                            if ((TextView) ViewFinder.findChildView(v, R.id.month_label) != null) {
                                                i = R.id.name_label;
                                                if ((TextView) ViewFinder.findChildView(v, R.id.name_label) != null) {
                                                    i = R.id.no_found_layout;
                                                    if ((NoFoundLayout) ViewFinder.findChildView(v, R.id.no_found_layout) != null) {
                                                        i = R.id.search_view;
                                                        EmptySubmitSearchView emptySubmitSearchView = (EmptySubmitSearchView) ViewFinder.findChildView(v, R.id.search_view);
                                                        if (emptySubmitSearchView != null) {
                                                            i = R.id.select_month_area;
                                                            if ((LinearLayout) ViewFinder.findChildView(v, R.id.select_month_area) != null) {
                                                                i = R.id.set_abnormal_threshold;
                                                                if ((LinearLayout) ViewFinder.findChildView(v, R.id.set_abnormal_threshold) != null) {
                                                                    i = R.id.spin_kit;
                                                                    if ((CircularProgressIndicator) ViewFinder.findChildView(v, R.id.spin_kit) != null) {
                                                                        i = R.id.start_month;
                                                                        TextView startMonth = (TextView) ViewFinder.findChildView(v, R.id.start_month);
                                                                        if (startMonth != null) {
                                                                            i = R.id.threshold_et;
                                                                            EditText editText = (EditText) ViewFinder.findChildView(v, R.id.threshold_et);
                                                                            if (editText != null) {
                                                                                i = R.id.tip;
                                                                                ImageView tipImg = (ImageView) ViewFinder.findChildView(v, R.id.tip);
                                                                                if (tipImg != null) {
                                                                                    i = R.id.total_label;
                                                                                    if ((TextView) ViewFinder.findChildView(v, R.id.total_label) != null) {
                                                                                        // The layout's root must be a FrameLayout, or this
                                                                                        // cast throws ClassCastException.
                                                                                        FrameLayout frameLayout3 = (FrameLayout) v;
                                                                                        // binding.root is what this method returns. The same
                                                                                        // views are also copied into the fields below, and
                                                                                        // the rest of the class reaches them through those
                                                                                        // fields.
                                                                                        binding = new CaseDataBinding(frameLayout3, endMonth, listRecyclerview,
                                                                                                emptySubmitSearchView, startMonth, editText, tipImg);
                                                                                        rootView = frameLayout3;
                                                                                        thresholdEditText = editText;
                                                                                        tipIcon = tipImg;
                                                                                        searchView = emptySubmitSearchView;
                                                                                        startMonthView = startMonth;
                                                                                        endMonthView = endMonth;
                                                                                        recyclerView = listRecyclerview;

                                                                                        searchView.setOnQueryTextListener(
                                                                                                new SearchAndMonthListener(this));
                                                                                        searchView.setOnCloseListener(
                                                                                                new MonthItemListener(this));
                                                                                        // The close button is looked up inside the search
                                                                                        // view's own layout; if it is absent, no click
                                                                                        // handler is set on it.
                                                                                        final ImageView imgSearchClose = searchView.findViewById(R.id.search_close_btn);
                                                                                        if (imgSearchClose != null) {
                                                                                            imgSearchClose.setOnClickListener(
                                                                                                    new ClickDispatcher2(
                                                                                                            25, this));
                                                                                        }
                                                                                        // Focus is cleared before the focus listener is
                                                                                        // attached, so that listener does not see this first
                                                                                        // change.
                                                                                        searchView.clearFocus();
                                                                                        searchView.setOnFocusChangeListener(
                                                                                                new ScreenFocusHandler(
                                                                                                        6, this));
                                                                                        searchView.setQueryHint(
                                                                                                this.getString(
                                                                                                        R.string.select_partner));
                                                                                        // The partner-selection hint is set first and then
                                                                                        // replaced by the no-partner text when the list is
                                                                                        // empty, so only one of the two hints remains.
                                                                                        if (partners.size() == 0) {
                                                                                            searchView.setQueryHint(
                                                                                                    this.getString(
                                                                                                            R.string.no_partner));
                                                                                        }
                                                                                        // setIconified(false) expands the search view and
                                                                                        // focuses its query field, so focus is cleared
                                                                                        // again. setIconifiedByDefault(false) keeps the
                                                                                        // field expanded.
                                                                                        searchView.setIconified(false);
                                                                                        searchView.clearFocus();
                                                                                        searchView.setIconifiedByDefault(false);

                                                                                        // From month
                                                                                        Calendar calFrom =
                                                                                                Calendar.getInstance();
                                                                                        // Calendar.add rolls the year. In January the
                                                                                        // previous month is December of the prior year, so
                                                                                        // fromYear drops by one and fromMonth is 11. These
                                                                                        // locals shadow the fields and only set the label;
                                                                                        // the fields stay -1 until requestPreviousMonthStats
                                                                                        // fills them.
                                                                                        calFrom.add(Calendar.MONTH, -1);
                                                                                        int fromYear = calFrom.get(Calendar.YEAR);
                                                                                        int fromMonth = calFrom.get(Calendar.MONTH);

                                                                                        // Calendar.MONTH is zero-based, so 1 is added and
                                                                                        // there is no zero padding: March shows as "Y-3",
                                                                                        // December as "Y-12".
                                                                                        startMonthView.setText(String.valueOf(fromYear) + "-" +
                                                                                                String.valueOf(fromMonth + 1));
                                                                                        startMonthView.setOnClickListener(
                                                                                                new SelectMonthClickListener(this));

                                                                                        // To month
                                                                                        Calendar calTo =
                                                                                                Calendar.getInstance();
                                                                                        // The end label shows the current month in the same
                                                                                        // unpadded, 1-based form.
                                                                                        int toYear = calTo.get(Calendar.YEAR);
                                                                                        int toMonth = calTo.get(Calendar.MONTH);

                                                                                        endMonthView.setText(String.valueOf(toYear) + "-" +
                                                                                                String.valueOf(toMonth + 1));
                                                                                        endMonthView.setOnClickListener(
                                                                                                new SelectPeriodClickListener(this));

                                                                                        // Shows the current threshold, 20 on the first view.
                                                                                        thresholdEditText.setText(
                                                                                                String.valueOf(abnormalThreshold));
                                                                                        thresholdEditText.setOnFocusChangeListener(
                                                                                                new FocusChangeDispatcher(1, this));
                                                                                        thresholdEditText.addTextChangedListener(
                                                                                                new ScreenTextWatcher(17, this));
                                                                                        thresholdEditText.setOnEditorActionListener(
                                                                                                new ThresholdEditorActionListener(2, this));

                                                                                        tipIcon.setOnClickListener(
                                                                                                new TooltipClickListener(this));

                                                                                        // The context is assigned directly on the adapter
                                                                                        // right after it is built.
                                                                                        adapter = new MultiListAdapter(this,10);
                                                                                        adapter.context = getContext();

                                                                                        recyclerView.setAdapter(adapter);
                                                                                        this.getContext();
                                                                                        // Vertical and not reversed, so rows run top to
                                                                                        // bottom in adapter order.
                                                                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                                                                        recyclerView.setLayoutManager(layoutManager);

                                                                                        recyclerView.setOnTouchListener(new ScreenTouchHandler(24, this));

                                                                                        // onResume also requests after this. If this request
                                                                                        // is still loading, onResume returns before clearing
                                                                                        // the lists, so only one request is posted.
                                                                                        requestPreviousMonthStats();

                                                                                        return binding.root;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name of the ID held in i, so the
        // NullPointerException names the first view the layout lacks.
        String missingId = "Missing required view with ID: ".concat(
                (v.getResources().getResourceName(i)));
        throw new NullPointerException(missingId);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here; the next onCreateView
        // builds a new one.
        binding = null;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Nulling after cancel means a later onStop finds nothing and makes no second cancel call.
        if (this.subscription != null) {
            this.subscription.cancel();
        }
        this.subscription = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Guards run in order: without a valid token nothing happens; without a network a toast is
        // shown; while loading nothing happens. The lists are emptied only when all three pass.
        if (!SessionManager.getInstance().hasValidToken()) {
            return;
        }
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        if (this.loading) {
            return;
        }
        pendingItems.clear();
        loadedItems.clear();
        // The in-memory flag is reset so the reload starts unsummed.
        this.sumChecked = false;
        requestPreviousMonthStats();
    }

    public final void showNetworkError() {
        // loading is cleared first so the next request call is not blocked. Activity.runOnUiThread
        // runs the task at once on the UI thread or queues it there, so this can be called from
        // any thread.
        this.loading = false;
        this.getActivity().runOnUiThread(new UiUpdateTask(this, 3));
    }

    public final void showErrorMessage(String message) {
        // Clears loading like showNetworkError, but posts UiUpdateTask with code 1 instead of 3.
        this.loading = false;
        this.getActivity().runOnUiThread(new UiUpdateTask(this, 1));
    }

    public final void applyThreshold() {
        // Only a non-blank, parseable, non-negative integer is kept. With a threshold of 20: "35"
        // sets 35; "0" sets 0; "-5" parses but is rejected; "abc" or a value past int range throws
        // NumberFormatException. Rejected text is replaced with "20".
        String text = this.thresholdEditText.getText().toString();
        if (!AppUtils.isBlank(text)) {
            try {
                int threshold = Integer.parseInt(text);
                if (threshold >= 0) {
                    this.abnormalThreshold = threshold;
                    RowAdapter adp;
                    if ((adp = this.adapter) != null) {
                        adp.d();
                    }
                    // Returns early so an accepted value is not overwritten by the restore below.
                    return;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
        // Restores the last accepted value. setText fires the text watcher added in onCreateView
        // again.
        this.thresholdEditText.setText(String.valueOf(this.abnormalThreshold));
        RowAdapter adp;
        if ((adp = this.adapter) != null) {
            adp.d();
        }
    }

    public final void requestPreviousMonthStats() {
        // Same guards as onResume. An inherited noFoundShown flag also blocks the request.
        if (!SessionManager.getInstance().hasValidToken()) {
            return;
        }
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        if (this.loading || this.noFoundShown) {
            return;
        }

        int fromMonth;
        int fromYear;
        int toYear;
        int toMonth;
        // Any one field still at -1 sends the whole range back to the default and stores it, so
        // later calls and reloads reuse the same months.
        if (this.fromMonth == -1 || this.toMonth == -1 || this.fromYear == -1 || this.toYear == -1) {
            // Default range: previous month to current month
            Calendar calendar = Calendar.getInstance();
            // Default range is previous month to current month. In January this gives December of
            // the prior year through January of the current year.
            calendar.add(Calendar.MONTH, -1);
            fromYear = calendar.get(Calendar.YEAR);
            // 1 is added here, so the stored fields are 1-based, unlike the zero-based locals in
            // onCreateView.
            fromMonth = calendar.get(Calendar.MONTH) + 1;

            calendar = Calendar.getInstance();
            toYear = calendar.get(Calendar.YEAR);
            toMonth = calendar.get(Calendar.MONTH) + 1;

            this.fromYear = fromYear;
            this.fromMonth = fromMonth;
            this.toYear = toYear;
            this.toMonth = toMonth;
        } else {
            fromMonth = this.fromMonth;
            fromYear = this.fromYear;
            toYear = this.toYear;
            toMonth = this.toMonth;
        }

        // Both ends use day 1 with no zero padding, so year Y and month 3 give "Y-3-1".
        String startDate = String.format("%d-%d-%d", fromYear, fromMonth, 1);
        String endDate = String.format("%d-%d-%d", toYear, toMonth, 1);

        // With a selected index, the array holds at most that partner's userId, and it stays empty
        // when the index is past the end of partners.
        JSONArray friendIdArray = new JSONArray();
        if (this.selectedIndex != -1) {
            if (this.selectedIndex < this.partners.size()) {
                friendIdArray.put(((UserProfile)this.partners.get(this.selectedIndex)).userId);
            }
        } else {
            for (int i = 0; i < this.selectedPartners.size(); i++) {
                friendIdArray.put(((UserProfile)this.partners.get(i)).userId);
            }
        }

        // Tab index 3 picks the receive endpoint; every other tab uses send.
        String url = ApiUrls.getInstance().getDashboardUrl() + "/case/send/stat";
        if (SessionManager.getInstance().selectedTabIndex == 3) {
            url = ApiUrls.getInstance().getDashboardUrl() + "/case/receive/stat";
        }

        // A JSONException is only logged, and the request still goes out with whatever keys were
        // put before it.
        JSONObject params = new JSONObject();
        try {
            params.put("start", startDate);
            params.put("end", endDate);
            params.put("friends", friendIdArray);
            params.put("reportType", 3);
            params.put("sum", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("#### Request-PARAMS", params.toString());

        // loading is set before posting so overlapping calls return early. title is set to the
        // generic error text before the post.
        loading = true;
        showLoading();
        title = getString(R.string.unexpected_error);

        // A false return from post2 is treated as failure at once: showErrorMessage clears loading
        // so a later call can retry. A reply goes to ResponseCallback as action 0.
        if (!new HttpRequester().post2(url, params, new ResponseCallback(this, 0))) {
            showErrorMessage(title);
        }
    }

    /**
     * Same flow as requestPreviousMonthStats, but it reads the rangeX fields and checks no session
     * token. Its reply goes to callback action 1, and a failed post goes to showNetworkError.
     */
    public final void requestNextMonthStats() {
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }
        if (this.loading || this.noFoundShown) {
            return;
        }

        int fromMonth;
        int fromYear;
        int toYear;
        int toMonth;
        // Default range is current month to next month. In December, add rolls to January, so
        // toYear is one more than fromYear and toMonth is 1.
        if (this.rangeFromMonth == -1 || this.rangeToMonth == -1 || this.rangeFromYear == -1 || this.rangeToYear == -1) {
            // Default range: current month to next month
            Calendar calendar = Calendar.getInstance();
            fromYear = calendar.get(Calendar.YEAR);
            fromMonth = calendar.get(Calendar.MONTH) + 1;
            calendar.add(Calendar.MONTH, 1);
            toYear = calendar.get(Calendar.YEAR);
            toMonth = calendar.get(Calendar.MONTH) + 1;

            this.rangeFromYear = fromYear;
            this.rangeFromMonth = fromMonth;
            this.rangeToYear = toYear;
            this.rangeToMonth = toMonth;
        } else {
            fromMonth = this.rangeFromMonth;
            fromYear = this.rangeFromYear;
            toYear = this.rangeToYear;
            toMonth = this.rangeToMonth;
        }

        String startDate = String.format("%d-%d-%d", fromYear, fromMonth, 1);
        String endDate = String.format("%d-%d-%d", toYear, toMonth, 1);

        JSONArray friendIdArray = new JSONArray();
        if (this.selectedIndex != -1) {
            if (this.selectedIndex < this.partners.size()) {
                friendIdArray.put(((UserProfile)this.partners.get(this.selectedIndex)).userId);
            }
        } else {
            for (int i = 0; i < this.selectedPartners.size(); i++) {
                friendIdArray.put(((UserProfile)this.partners.get(i)).userId);
            }
        }

        String url = ApiUrls.getInstance().getDashboardUrl() + "/case/send/stat";
        if (SessionManager.getInstance().selectedTabIndex == 3) {
            url = ApiUrls.getInstance().getDashboardUrl() + "/case/receive/stat";
        }

        JSONObject params = new JSONObject();
        try {
            params.put("start", startDate);
            params.put("end", endDate);
            params.put("friends", friendIdArray);
            params.put("reportType", 3);
            params.put("sum", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("#### Request-PARAMS", params.toString());

        // As in the other request, loading is set before posting so a second call in flight
        // returns early.
        loading = true;
        showLoading();
        title = getString(R.string.unexpected_error);

        if (!new HttpRequester().post2(url, params, new ResponseCallback(this, 1))) {
            showNetworkError();
        }
    }
}
