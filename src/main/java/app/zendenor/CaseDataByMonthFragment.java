/*
 * Shows case statistics for a month range and a set of partners, with an editable abnormal
 * threshold. A inflates the layout, checks that each required child view exists, stores them in
 * fields and a CaseDataBinding, wires the search, month, threshold and tip listeners, and then
 * calls loadStatistics. loadStatistics builds the date range and partner id list and posts them to
 * the send or receive statistics endpoint. The loading flag blocks new requests until something
 * clears it, such as showLoadError. applyThreshold checks the edited threshold and refreshes the
 * adapter, and Z reloads the statistics.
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

import app.caselist.listeners.ClickDispatcher2;
import app.clinic.model.SessionManager;
import app.clinic.model.UserProfile;
import app.databinding.CaseDataBinding;
import app.device.ui.ResponseHandler;
import app.batch.BatchHolder;
import app.settings.handlers.MultiListAdapter;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.ui.widgets.ActionMenu;
import app.ui2.PageFragment;
import views.ViewFinder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.common.NoFoundLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Calendar;

import mlkit.vision.CallbackDispatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseDataByMonthFragment extends PageFragment {
    //region DECLARATION

    public EmptySubmitSearchView searchView;
    public MultiListAdapter adapter;
    /**
     * K dismisses this and sets it back to null.
     */
    public ActionMenu loadingIndicator;

    public final ArrayList items = new ArrayList();

    /**
     * Partner profiles. loadStatistics reads userId from entries by index, and A picks the
     * no-partner hint when this list is empty at inflate time.
     */
    public ArrayList partners = new ArrayList();
    public ArrayList selectedPartners = new ArrayList();
    /**
     * -1 means no single partner is chosen. loadStatistics then sends ids from partners for each
     * index below selectedPartners' size instead.
     */
    public int selectedPartnerIndex = -1;
    /**
     * Shown in thresholdEt. applyThreshold only replaces it with a parsed value that is 0 or more.
     */
    public int threshold = 20;
    public static final int PAGE_START = 0;
    /**
     * If any of the four range fields is -1, loadStatistics ignores all of them and uses the
     * current month through the next month. The values go straight into the request dates, so they
     * are expected to be 1-based like that fallback.
     */
    public int startYear = -1;
    public int startMonth = -1;
    public int endYear = -1;
    public int endMonth = -1;
    public LinearLayout selectMonthArea;
    public TextView startMonthText;
    public EditText thresholdEt;
    public ImageView tipView;

    public CaseDataBinding binding;
    public RecyclerView recyclerView;
    //endregion

    //region LIFE CYCLES
    @Override
    public final View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container. The root is later cast to FrameLayout and
        // returned.
        View view = inflater.inflate(R.layout.fragment_case_data_by_month, container, false);
        // id of the first required view that turns out to be missing
        int missingId = R.id.abnormal_threshold;
        // Each lookup sets missingId before checking, so leaving this labeled block early keeps
        // the id of the first absent view. Lookups whose results are not stored only check that
        // the view is present.
        requiredViews: {
            if ((TextView) ViewFinder.findChildViewById(view, R.id.abnormal_threshold) == null) break requiredViews;
            missingId = R.id.date_picker;
            if ((ImageView) ViewFinder.findChildViewById(view, R.id.date_picker) == null) break requiredViews;
            missingId = R.id.divider;
            if ((TextView) ViewFinder.findChildViewById(view, R.id.divider) == null) break requiredViews;
            missingId = R.id.end_date;
            if ((TextView) ViewFinder.findChildViewById(view, R.id.end_date) == null) break requiredViews;
            missingId = R.id.list_recyclerview;
            RecyclerView foundRecyclerView = (RecyclerView) ViewFinder.findChildViewById(view, R.id.list_recyclerview);
            if (foundRecyclerView == null) break requiredViews;
            missingId = R.id.loading_blocker;
            if (ViewFinder.findChildViewById(view, R.id.loading_blocker) == null) break requiredViews;
            missingId = R.id.no_found_layout;
            if ((NoFoundLayout) ViewFinder.findChildViewById(view, R.id.no_found_layout) == null) break requiredViews;
            missingId = R.id.search_view;
            EmptySubmitSearchView foundSearchView = (EmptySubmitSearchView) ViewFinder.findChildViewById(view, R.id.search_view);
            if (foundSearchView == null) break requiredViews;
            missingId = R.id.select_month_area;
            LinearLayout foundMonthArea = (LinearLayout) ViewFinder.findChildViewById(view, R.id.select_month_area);
            if (foundMonthArea == null) break requiredViews;
            missingId = R.id.select_month_label;
            if ((TextView) ViewFinder.findChildViewById(view, R.id.select_month_label) == null) break requiredViews;
            missingId = R.id.set_abnormal_threshold;
            if ((LinearLayout) ViewFinder.findChildViewById(view, R.id.set_abnormal_threshold) == null) break requiredViews;
            missingId = R.id.spin_kit;
            if ((CircularProgressIndicator) ViewFinder.findChildViewById(view, R.id.spin_kit) == null) break requiredViews;
            missingId = R.id.start_month;
            TextView foundStartMonth = (TextView) ViewFinder.findChildViewById(view, R.id.start_month);
            if (foundStartMonth == null) break requiredViews;
            missingId = R.id.threshold_et;
            EditText foundThresholdEt = (EditText) ViewFinder.findChildViewById(view, R.id.threshold_et);
            if (foundThresholdEt == null) break requiredViews;
            missingId = R.id.tip;
            ImageView foundTip = (ImageView) ViewFinder.findChildViewById(view, R.id.tip);
            if (foundTip == null) break requiredViews;

            // The layout root must be a FrameLayout, or this cast throws ClassCastException.
            FrameLayout rootLayout = (FrameLayout) view;
            binding = new CaseDataBinding(rootLayout, foundRecyclerView, foundSearchView, foundMonthArea,
                    foundStartMonth, foundThresholdEt, foundTip);
            this.rootView = rootLayout;
            this.thresholdEt = foundThresholdEt;
            this.tipView = foundTip;
            this.searchView = foundSearchView;
            this.startMonthText = foundStartMonth;
            this.selectMonthArea = foundMonthArea;
            this.recyclerView = foundRecyclerView;

            // Query, close and clear-button events go to dispatchers built with this fragment. The
            // clear button is found by the search_close_btn id and only wired when it exists.
            searchView.setOnQueryTextListener(new BatchHolder(25, this));
            searchView.setOnCloseListener(new CallbackDispatcher(26, this));

            ImageView closeButton = this.searchView.findViewById(R.id.search_close_btn);
            if (closeButton!=null)
                closeButton.setOnClickListener(new ClickDispatcher2(24, this));

            this.searchView.clearFocus();
            this.searchView.setOnFocusChangeListener(new ScreenFocusHandler(5, this));
            this.searchView.setQueryHint(this.q(R.string.select_partner));
            //for the case of no friend
            if (partners.size() == 0)
                this.searchView.setQueryHint(this.q(R.string.no_partner));

            // setIconified(false) expands the field into an input box. The clearFocus that follows
            // keeps it from holding focus when the screen opens.
            searchView.setIconified(false);
            searchView.clearFocus();
            // hide the search icon
            searchView.setIconifiedByDefault(false);

            //get current month
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);
            // Calendar.MONTH is 0-based, so 1 is added: a MONTH value of 2 shows as <year>-3, with
            // no zero padding.
            startMonthText.setText(currentYear+"-"+(currentMonth+1));

            selectMonthArea.setOnClickListener(new MonthPickerClickListener(this));

            // The field starts with the current threshold. Focus changes, text edits and the
            // editor action each get their own dispatcher.
            this.thresholdEt.setText(String.valueOf(threshold));
            this.thresholdEt.setOnFocusChangeListener(new FocusChangeDispatcher(0, this));
            this.thresholdEt.addTextChangedListener(new ScreenTextWatcher(16, this));
            this.thresholdEt.setOnEditorActionListener(new ThresholdEditorActionListener(1, this));

            this.tipView.setOnClickListener(new ThresholdTipClickListener(this));

            this.adapter = new MultiListAdapter(this,9);

            // The adapter's context field is filled from n() before the adapter is attached to the
            // RecyclerView.
            adapter.context=n();
            this.recyclerView.setAdapter(adapter);
            n();

            LinearLayoutManager layoutManager = new LinearLayoutManager(n(), LinearLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setOnTouchListener(new ScreenTouchHandler(23, this));

            // Data loads as soon as the views are bound. loadStatistics returns early without a
            // valid token, without network, or while loading or noFoundShown is set.
            this.loadStatistics();
            return this.binding.root;
        }
        // Reached only when the labeled block was left early. getResourceName turns missingId into
        // a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void C() {
        super.C();
        // Cleared after super.C(), so any code that reads binding after this point sees null.
        this.binding = null;
    }

    @Override
    public final void K() {
        super.K();
        // The null check lets K run when no indicator was ever shown.
        if(this.loadingIndicator != null) this.loadingIndicator.dismiss();
        this.loadingIndicator = null;
    }

    @Override
    public final void Z() {
        this.loadStatistics();
    }
    //endregion

    //region METHODS

    public final void showLoadError(String errorMsg) {
        // loading is reset before the refresh task is posted through l().runOnUiThread, so a later
        // loadStatistics call is not blocked.
        loading = false;
        l().runOnUiThread(new MonthRefreshTask(this,1));
    }

    /**
     * Blank, unparsable or negative input falls through to the end, which puts the previous
     * threshold back in the field. For example "-5" parses but fails the check, so the field shows
     * the old value (20 by default) again. Both paths refresh the adapter.
     */
    public final void applyThreshold(){
        String thresholdStr = this.thresholdEt.getText().toString();
        if(!AppUtils.isBlank(thresholdStr)){
            try{
                // parseInt throws NumberFormatException for non-digits or for values outside the
                // int range, such as "99999999999". The catch sends that input to the same reset
                // as negative input.
                int newThreshold = Integer.parseInt(thresholdStr);
                if(newThreshold >= 0) {
                    threshold = newThreshold;
                    if(this.adapter != null) this.adapter.d();
                    return;
                }
            }catch(NumberFormatException e){
                e.printStackTrace();

            }
        }
        this.thresholdEt.setText(String.valueOf(threshold));
        //reset threshold
        if(this.adapter != null) this.adapter.d();
    }
    public final void loadStatistics() {
        // The checks run in this order: without a valid token the method returns silently, without
        // network it shows a toast, and only then are loading and noFoundShown checked.
        if(!SessionManager.getInstance().hasValidToken()) return;
        if(!AppUtils.getInstance().isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return;
        }

        // loading stays true from just before the post until it is cleared, so repeated calls in
        // between do nothing.
        if (loading || noFoundShown) return;
        int fromYear = startYear;
        int fromMonth = startMonth;
        int toYear = endYear;
        int toMonth = endMonth;
        if(fromYear == -1 || toYear == -1 || fromMonth == -1 || toMonth == -1){
            //when no date is selected, use current month
            Calendar cal = Calendar.getInstance();
            fromYear = cal.get(Calendar.YEAR);
            fromMonth = cal.get(Calendar.MONTH) + 1;
            // Adding one month lets Calendar roll the year. From MONTH 11 of year Y, the start is
            // Y-12-1 and the end is (Y+1)-1-1.
            cal.add(Calendar.MONTH, 1);
            toYear = cal.get(Calendar.YEAR);
            toMonth = cal.get(Calendar.MONTH) + 1;
        }
        // Both dates use the first day of the month, with no zero padding, such as Y-3-1.
        String startDate = String.format("%d-%d-%d",fromYear,fromMonth,1);

        String endDate = String.format("%d-%d-%d",toYear,toMonth,1);

        JSONArray friends = new JSONArray();
        // A chosen index outside partners leaves friends empty instead of throwing.
        if (this.selectedPartnerIndex != -1) {
            if (this.selectedPartnerIndex < this.partners.size()) {
                friends.put(((UserProfile) this.partners.get(this.selectedPartnerIndex)).userId);
            }
        }else{
            // Takes partners entries at indices 0 to selectedPartners.size() - 1. partners must
            // hold at least that many entries, or get throws IndexOutOfBoundsException.
            for(int i = 0; i< this.selectedPartners.size(); i++){
                friends.put(((UserProfile)this.partners.get(i)).userId);
            }
        }
        //request

        String apiUrl = ApiUrls.getInstance().getDashboardUrl()+"/case/send/stat";
        // Tab index 3 selects the receive statistics endpoint. Every other tab value uses the send
        // endpoint.
        if(SessionManager.getInstance().selectedTabIndex == 3)
        {
            apiUrl = ApiUrls.getInstance().getDashboardUrl()+"/case/receive/stat";
        }

        HttpRequester requester = new HttpRequester();
        JSONObject params = new JSONObject();
        // put only throws for a null key or a non-finite number, and none occur with these values.
        try {
            params.put("start", startDate);
            params.put("end",endDate);
            params.put("friends", friends);
            params.put("reportType", 3);
            params.put("sum",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("#### Request-PARAMS",params.toString());
        // loading is set and the spinner shown before the post, so a fast second call is rejected.
        // title is set in advance to the generic error text that the error paths show.
        loading = true;
        this.showLoading();
        title = q(R.string.unexpected_error);
        // A false result counts as an immediate failure and goes to showLoadError, which resets
        // loading.
        boolean processed = requester.post2(apiUrl, params, new ResponseHandler(12,this));
        if(!processed){
            showLoadError(title);
        }
    }

    //endregion

}
