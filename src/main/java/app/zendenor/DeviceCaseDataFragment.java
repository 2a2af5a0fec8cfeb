/*
 * Lists devices for case data and posts a case-number search to the dashboard server. onCreateView
 * inflates the layout, checks that every required child view exists, wires listeners to the search
 * box, list and device label, and then calls loadData. loadData reads the selected number and
 * device name from parallel lists by index, posts them as JSON and sets the loading flag. If the
 * post cannot be started, onRequestFailed clears that flag and runs a DeviceRefreshTask on the UI
 * thread to hide the spinner and show or hide the no-found view. onDestroyView and onDestroy set
 * isBusy, and onDestroy also cancels both pending requests.
 */
package app.zendenor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.appcompat.widget.ScreenFocusHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.EmptySubmitSearchView;
import com.talrorex.pandaunion.common.NoFoundLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

import views.ViewFinder;
import app.caselist.listeners.ClickDispatcher2;
import app.databinding.FragmentCaseDataByDeviceBinding;
import app.device.ui.ResponseHandler;
import app.feedback.TouchListener;
import app.batch.BatchHolder;
import app.clinic.model.SessionManager;
import app.clinic.model.UserProfile;
import app.settings.handlers.MultiListAdapter;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.ui.widgets.ActionMenu;
import app.ui2.PageFragment;

import mlkit.vision.CallbackDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCaseDataFragment extends PageFragment {

    /**
     * Rows shown in the list; DeviceRefreshTask checks its size to choose between hiding the
     * no-found view and showing the no_data message.
     */
    public final ArrayList deviceItems = new ArrayList<>();
    public TextView deviceTextView;
    public FragmentCaseDataByDeviceBinding binding;
    public EmptySubmitSearchView searchView;
    public MultiListAdapter deviceAdapter;
    public RecyclerView listRecyclerView;
    /**
     * UserProfile entries indexed by selectedDeviceIndex; when it is empty at view creation the
     * search hint becomes no_partner.
     */
    public ArrayList devices = new ArrayList<>();
    public ArrayList filteredDevices = new ArrayList<>();
    /**
     * Strings indexed by selectedNumberIndex; a blank entry is sent as an empty number.
     */
    public ArrayList numbers = new ArrayList<>();
    /**
     * Checked after loadData in onCreateView; when empty, the device label shows no_device_found
     * in gray.
     */
    public ArrayList deviceNames = new ArrayList<>();
    public ActionMenu deviceRequest;
    public ActionMenu deviceCountRequest;
    public static final int PAGE_SIZE = 0;
    /**
     * -1 means nothing is selected, and loadData then sends an empty string for that field.
     */
    public int selectedDeviceIndex = -1;
    public int selectedNumberIndex = -1;
    /**
     * Set to true in both onDestroyView and onDestroy.
     */
    public boolean isBusy;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment returns the root
        // itself.
        View view = inflater.inflate(R.layout.fragment_case_data_by_device, container, false);
        // id always holds the view being looked up, so when a lookup returns null the exception at
        // the end names that view.
        int id = R.id.device_tv;
        TextView deviceText = (TextView) ViewFinder.findChildViewById(view, R.id.device_tv);

        if (deviceText != null) {
            id = R.id.divider;
            TextView divider = (TextView) ViewFinder.findChildViewById(view, R.id.divider);

            if (divider != null) {
                id = R.id.list_recyclerview2;
                RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(view, R.id.list_recyclerview2);

                if (list != null) {
                    id = R.id.loading_blocker;
                    View loadingBlocker = ViewFinder.findChildViewById(view, R.id.loading_blocker);

                    // loading_blocker and spin_kit must exist in the layout, but they are not
                    // passed to the binding.
                    if (loadingBlocker != null) {
                        id = R.id.no_found_layout;
                        NoFoundLayout noFoundLayout = (NoFoundLayout) ViewFinder.findChildViewById(view, R.id.no_found_layout);

                        if (noFoundLayout != null) {
                            id = R.id.search_view;
                            EmptySubmitSearchView searchBox = (EmptySubmitSearchView) ViewFinder.findChildViewById(view, R.id.search_view);

                            if (searchBox != null) {
                                id = R.id.select_device_area;
                                LinearLayout selectDeviceArea = (LinearLayout) ViewFinder.findChildViewById(view, R.id.select_device_area);

                                if (selectDeviceArea != null) {
                                    id = R.id.select_device_label;
                                    TextView selectDeviceLabel = (TextView) ViewFinder.findChildViewById(view, R.id.select_device_label);

                                    if (selectDeviceLabel != null) {
                                        id = R.id.spin_kit;
                                        CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewFinder.findChildViewById(view, R.id.spin_kit);

                                        if (progressIndicator != null) {
                                            // The layout root must be a FrameLayout, or this cast
                                            // throws ClassCastException.
                                            FrameLayout rootLayout = (FrameLayout) view;
                                            this.binding = new FragmentCaseDataByDeviceBinding(rootLayout, deviceText, divider, list, noFoundLayout, searchBox, selectDeviceArea, selectDeviceLabel);
                                            this.rootView = rootLayout;
                                            this.deviceTextView = deviceText;
                                            this.searchView = searchBox;
                                            this.listRecyclerView = list;
                                            // Each dispatcher is given this fragment so that its
                                            // callback can reach the fragment's fields and
                                            // methods.
                                            searchBox.setOnQueryTextListener(new BatchHolder(24, this));
                                            searchView.setOnCloseListener(new CallbackDispatcher(25, this));
                                            // The close button is found by id inside the search
                                            // view, and the null check lets the screen work
                                            // without it.
                                            ImageView closeButton = this.searchView.findViewById(R.id.search_close_btn);

                                            if (closeButton != null) {
                                                closeButton.setOnClickListener(new ClickDispatcher2(23, this));
                                            }

                                            // Focus is cleared before the focus listener is
                                            // attached, so this clear does not reach the listener.
                                            searchView.clearFocus();
                                            searchView.setOnFocusChangeListener(new ScreenFocusHandler(4, this));
                                            // The default hint is replaced by no_partner when no
                                            // devices are loaded yet.
                                            searchView.setQueryHint(this.getString(R.string.select_partner));

                                            if (this.devices.size() == 0) {
                                                searchView.setQueryHint(this.getString(R.string.no_partner));
                                            }

                                            searchView.setIconified(false);
                                            // Clears focus again after the view is expanded so
                                            // that the field does not start focused.
                                            searchView.clearFocus();
                                            searchView.setIconifiedByDefault(false);
                                            this.deviceAdapter = new MultiListAdapter(this, 8);
                                            // The adapter's context is set right after
                                            // construction and before the adapter is attached to
                                            // the list.
                                            this.deviceAdapter.context = this.getContext();
                                            this.listRecyclerView.setAdapter(this.deviceAdapter);
                                            this.getContext();
                                            // A vertical list that is not reversed.
                                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                            this.listRecyclerView.setLayoutManager(layoutManager);
                                            this.listRecyclerView.setOnTouchListener(new ScreenTouchHandler(22, this));
                                            // Runs before the device label listener and the
                                            // empty-name check; loadData may return early without
                                            // sending anything.
                                            this.loadData();
                                            deviceTextView.setOnTouchListener(new TouchListener(1, this));

                                            if (this.deviceNames.size() == 0) {
                                                deviceTextView.setText(this.getActivity().getString(R.string.no_device_found));
                                                deviceTextView.setTextColor(AppColors.iosGray);
                                            }
                                            return this.binding.root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // For example, if search_view is missing, id still holds R.id.search_view and the message
        // names that resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public final void onDestroyView() {
        this.isBusy = true;
        // Drops the binding so the fragment holds no views after they are destroyed.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        this.isBusy = true;
        // Cancels pending requests before the fragment goes away.
        this.cancelRequests();
        super.onDestroy();
    }

    @Override
    public final void onEmptyAction() {
        // The empty-state action retries the same search.
        this.loadData();
    }

    public final void cancelRequests() {
        // Each request is cancelled and then set to null, so a second call does nothing.
        if (this.deviceRequest != null) this.deviceRequest.cancel();
        this.deviceRequest = null;
        if (this.deviceCountRequest != null) this.deviceCountRequest.cancel();
        this.deviceCountRequest = null;
    }

    public final void onRequestFailed(String title) {
        // Clearing loading lets the next loadData pass its guard; the refresh task then updates
        // the views on the UI thread.
        this.loading = false;
        this.getActivity().runOnUiThread(new DeviceRefreshTask(this, 1));
    }

    public final void loadData() {
        SessionManager.getInstance();
        // The guards run in order: valid session token, network (with a toast when offline), no
        // request in progress, and no no-found view shown.
        if (!SessionManager.hasValidToken()) return;

        if (AppUtils.getInstance().isNetworkConnected() == false) {
            AppUtils.showNoInternetToast();
            return;
        }

        if (this.loading) return;
        if (noFoundShown) return;

        String selectedNumber = "";
        // A number is sent only when the index is in range and the entry is not blank; for
        // example, index 2 with two numbers sends "".
        if (selectedNumberIndex != -1 && selectedNumberIndex < this.numbers.size()) {
            if (!AppUtils.isBlank((String) this.numbers.get(selectedNumberIndex))) {
                selectedNumber = (String) this.numbers.get(selectedNumberIndex);
            }
        }

        String selectedName = "";
        // The device name is taken without a blank check, but only when the index is in range.
        if (selectedDeviceIndex != -1 && selectedDeviceIndex < this.devices.size()) {
            selectedName = ((UserProfile) this.devices.get(selectedDeviceIndex)).name;
        }

        final String SEARCH_PATH = "/case/number";
        ApiUrls.getInstance();
        // The dashboard base URL plus "/case/number".
        String url = ApiUrls.getDashboardUrl() + SEARCH_PATH;
        JSONObject params = new JSONObject();
        try {
            params.put("number", selectedNumber);
            params.put("custName", selectedName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("#### Request-PARAMS", params.toString());
        // Setting loading before the post makes repeated calls stop at the guard until
        // onRequestFailed or another handler clears it.
        this.loading = true;
        this.showLoading();
        // title holds the unexpected_error message before the request starts and is passed to
        // onRequestFailed.
        this.title = this.getString(R.string.unexpected_error);
        HttpRequester requester = new HttpRequester();
        // post2 returning false means the request was not sent, so the failure path runs right
        // away.
        if (!requester.post2(url, params, new ResponseHandler(11, this))) {
            this.onRequestFailed(this.title);
        }
    }

    public final void updateClearButton() {
        // The close icon appears at the end of the label only when the label has non-blank text.
        if (AppUtils.isBlank(deviceTextView.getText().toString())) {
            deviceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable img = AppUtils.getTintedDrawable(this.getContext(), R.drawable.close, -1);
            deviceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, img, null);
        }
    }
}
