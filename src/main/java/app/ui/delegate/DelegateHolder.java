/*
 * Wraps one target object together with an integer kind code and implements many callback
 * interfaces, so one class can act as the listener for several screens and widgets. Most callbacks
 * cast target to the type they expect. Some switch on kind to choose that type, while others cast
 * without checking, so a holder only works for the callbacks that match what it was built with.
 * Several constructors fix kind for their wrapper type, and the two-argument constructor lets the
 * caller choose any kind. Menu callbacks read private ActionMenuView fields by reflection, and
 * item picks update a screen's selection state and post delayed tasks.
 */
package app.ui.delegate;

import app.shared.ContextHolder;
import app.common.ItemClickTask;
import app.common.UrlBuilder;

import app.callbacks.ActionListener;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchCloseListener;
import androidx.appcompat.widget.SearchQueryListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RowAdapter;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CasePreviewLayout;
import com.talrorex.pandaunion.login.WelcomeActivity;
import com.talrorex.pandaunion.service.HelpCenterActivity;
import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;
import com.talrorex.pandaunion.settings.ChangeRegionActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;
import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;
import com.github.mikephil.charting.charts.LineChart;

import app.compat.AppDelegate;
import app.callback.CallbackDispatcher;
import app.compat.DeviceListUiTask;
import app.callback.CaseDataFragment;

import app.widget.menu.MenuBuilderImpl;
import menu.MenuCallback;
import app.widget.menu.MenuPresenterCallback;

import app.response.ResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.login.ui.RegionUpdateTask;

import app.feedback.HelpCenterCallback;

import app.tasks.DeferredTask;

import app.support.AppColors;
import app.support.DelayedActivityTask;
import app.support.ImageCallback;
import app.support.JsonRequester;
import app.support.AppUtils;

import pager.ActionRunnable;

import app.zendenor.CaseDataByMonthFragment;
import app.zendenor.DeviceCaseDataFragment;

import app.stateview.StateViewImpl;

import app.dialog.ChoiceDialog;
import app.dialog.ErrorDialog;

import app.ui.widgets.ActionMenuItem;
import app.ui.widgets.OnItemSelectListener;

import app.text.MenuItem2;

import app.content.ContentInfoAccess;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.di.InstanceProvider;

import app.jobs.CallbackTarget;

import app.completion.CompletionCallback;

import app.dispatch.ImageResultCallback;

import app.notification.DeviceRowHolder;
import app.notification.NotificationFragment;

import app.inject.ObjectProvider;

import app.state.AppState;

import app.loading.LoadingState;

import app.style.DialogStyle;

import app.clinic.model.TimedRecord;

/** Holds the real delegate object plus a kind code for runtime cast selection. */
public final class DelegateHolder
        implements MenuPresenterCallback,
        MenuBuilder.Callback,
        MenuCallback,
        ResponseListener,
        OnItemSelectListener,
        DelayedActivityTask,
        ImageCallback,
        SearchQueryListener,
        ActionListener,
        ContentInfoAccess,
        SearchCloseListener,
        ActivityResultCallback,
        InstanceProvider,
        CallbackTarget {
    /**
     * Selects which target type the switch-based methods assume. Values that match no case fall to
     * the default branch, so each method's default branch decides the type for every unlisted
     * kind.
     */
    public final int kind;
    /**
     * Never reassigned after construction. A callback whose cast does not match the stored object
     * fails with ClassCastException.
     */
    public final Object target;

    /** Creates an empty listener list. */
    public DelegateHolder() {
        // Kind 10 marks a holder whose target is a new CopyOnWriteArrayList, which can be iterated
        // while other threads add or remove elements.
        this.kind = 10;
        this.target = new CopyOnWriteArrayList<>();
    }

    /** Stores delegate object with its logical kind. */
    public DelegateHolder(final int kind, final Object target) {
        // No check is made here. The caller must pick a kind and target that agree with the casts
        // done by whichever callbacks this holder is registered for.
        this.kind = kind;
        this.target = target;
    }

    /** Wraps a platform content info. */
    public DelegateHolder(final ContentInfo compat) {
        this.kind = 6;
        // Null is rejected up front, so the ContentInfo accessors below fail here rather than on
        // first use.
        Objects.requireNonNull(compat);
        this.target = compat;
    }

    /** Wraps a helper built around the given text view. */
    public DelegateHolder(final TextView textView) {
        this.kind = 9;
        // The explicit check gives a clear message before MenuItem2 is built around the view.
        if (textView == null) {
            throw new NullPointerException("textView cannot be null");
        }
        this.target = new MenuItem2(textView);
    }

    /** Wraps a line chart. */
    public DelegateHolder(final LineChart mChart) {
        // The chart is stored as given, with no null check.
        this.kind = 12;
        this.target = mChart;
    }

    /** Wraps a state view implementation. */
    public DelegateHolder(final StateViewImpl mImpl) {
        this.kind = 5;
        this.target = mImpl;
    }

    /**
     * Throws if the list is non-empty.
     */
    public static void requireEmpty(final List listeners) {
        // An empty list returns normally. If the list has any element, the first is handed to
        // UrlBuilder.castItem and the method then ends by throwing.
        final Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            UrlBuilder.castItem(iterator.next());
            // Throwing null raises a NullPointerException, so a non-empty list always ends here
            // with that exception.
            throw null;
        }
    }

    /** Bridges callbacks to the activity. */
    @Override
    public void onLoaded(final boolean loading) {
        ((WelcomeActivity) this.target).runOnUiThread(new RegionUpdateTask(0, this, loading));
    }

    /** Closes the panel that owns the closed menu. */
    @Override
    public void onCloseMenu(final MenuBuilderImpl menu, final boolean toggleMenuMode) {
        // Panels are searched for the root menu, so closing a submenu finds the panel that holds
        // its top-level menu.
        final MenuBuilderImpl rootMenu = menu.getRootMenu();
        final boolean isSubMenu = rootMenu != menu;
        final AppDelegate dispatchListener = (AppDelegate) this.target;
        final MenuBuilderImpl closedMenu = isSubMenu ? rootMenu : menu;
        final DeviceListUiTask[] mPreparedPanels = dispatchListener.panels;
        int index = 0;
        // A null panels array gives length 0, so the loop ends at once with no panel found and
        // nothing is closed.
        final int length = (mPreparedPanels != null) ? mPreparedPanels.length : 0;
        DeviceListUiTask currentMenuInfo;
        while (true) {
            if (index >= length) {
                currentMenuInfo = null;
                break;
            }
            // The array is read again on each pass, and null slots are skipped.
            final DeviceListUiTask[] openPanels = dispatchListener.panels;
            final DeviceListUiTask panel = (openPanels != null) ? openPanels[index] : null;
            if (panel != null) {
                final MenuBuilderImpl panelMenu = panel.menu;
                // Matching is by identity, not equals.
                if (panelMenu != null && panelMenu == closedMenu) {
                    currentMenuInfo = panel;
                    break;
                }
            }
            ++index;
        }
        if (currentMenuInfo != null) {
            // For a submenu, the panel-closed callback is sent with the root menu and the panel is
            // then closed with true. For a top-level menu, toggleMenuMode is passed straight to
            // closePanel.
            if (isSubMenu) {
                dispatchListener.callOnPanelClosed(currentMenuInfo.featureId, currentMenuInfo, rootMenu);
                dispatchListener.closePanel(currentMenuInfo, true);
            } else {
                dispatchListener.closePanel(currentMenuInfo, toggleMenuMode);
            }
        }
    }

    /** Forwards the callback to the wrapped target. */
    @Override
    public void attachCallback(final CompletionCallback callback) {
        ((ImageResultCallback) this.target).attachCallback(callback);
    }

    /** Refreshes the visible row whose image finished loading. */
    @Override
    public void onImageLoaded(final Bitmap bitmap, final String caseId) {
        // Logs every finished load, including those that returned no bitmap.
        CaseDataFragment.logWithText("onFinish: ", caseId, "#### ImageLoader");
        // A null bitmap leaves the list untouched.
        if (bitmap != null) {
            Log.d("####", "itemId: " + caseId);
            Log.d("####", "item.id: " + ((DeviceRowHolder) this.target).item.id);
            final NotificationFragment fragment = ((DeviceRowHolder) this.target).fragment;
            // Only rows between the first and last visible adapter positions are searched. When no
            // row is visible, both positions are RecyclerView.NO_POSITION, the lookup finds no
            // holder and nothing is refreshed.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
            final int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            final int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            DeviceRowHolder match = null;
            int position;
            RecyclerView.ViewHolder viewHolder;
            for (position = firstVisible; position <= lastVisible; ++position) {
                viewHolder = (RecyclerView.ViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(position);
                // Rows are matched by item id equal to caseId. The first match stops the search,
                // so with duplicate ids only the topmost visible row is refreshed.
                if (viewHolder instanceof DeviceRowHolder && ((DeviceRowHolder) viewHolder).item.id.equals(caseId)) {
                    match = (DeviceRowHolder) viewHolder;
                    break;
                }
            }
            // If the row scrolled out of view before the image arrived, no match is found and the
            // adapter is not notified.
            if (match != null) {
                Log.d("####", "position: " + match.d());
                ((DeviceRowHolder) this.target).fragment.adapter.e(match.d());
            }
        }
    }

    /**
     * Forwards menu changes to the view's menu callback. ActionMenuView keeps its callbacks
     * package-private, so they are read by reflection.
     */
    @Override
    public void onMenuModeChange(final MenuBuilder menu) {
        // The field is read on every call, so a callback set on the view later is still used. A
        // null field drops the change silently.
        final MenuBuilder.Callback mPresenterCallback = (MenuBuilder.Callback) readActionMenuViewField((ActionMenuView) this.target, "mMenuBuilderCallback");
        if (mPresenterCallback != null) {
            mPresenterCallback.onMenuModeChange(menu);
        }
    }

    /**
     * Only fields declared on ActionMenuView itself are found. Any reflection failure, such as a
     * renamed field, becomes an IllegalStateException.
     */
    private static Object readActionMenuViewField(final ActionMenuView view, final String name) {
        try {
            final java.lang.reflect.Field field = ActionMenuView.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ClipData getClipData() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public void onItemSelected(final CharSequence text, final ChoiceDialog dialog, final int which) {
        // Kind 16 and every other kind both go to handleMenuClick, which does its own switch on
        // kind.
        switch (this.kind) {
            case 16:
                this.handleMenuClick(which);
                break;
            default:
                this.handleMenuClick(which);
                break;
        }
    }

    @Override
    public Object get() {
        // The target provider must yield a Context, and its package name is returned. A null name
        // raises NullPointerException with the message used for provider methods that must not
        // return null.
        final String packageName = ((Context) ((ObjectProvider) this.target).get()).getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) this.target).getFlags();
    }

    /**
     * Forwards a selected item to onItemClicked.
     */
    @Override
    public void onItemChanged(final int clickIndex, final Object item) {
        // Every listed kind and the default take the same path. onItemClicked does the per-kind
        // dispatch, and item must be an ActionMenuItem or the cast throws.
        switch (this.kind) {
            case 11:
                this.onItemClicked(clickIndex, (app.ui.widgets.ActionMenuItem) item);
                break;
            case 17:
                this.onItemClicked(clickIndex, (app.ui.widgets.ActionMenuItem) item);
                break;
            case 20:
                this.onItemClicked(clickIndex, (app.ui.widgets.ActionMenuItem) item);
                break;
            case 23:
                this.onItemClicked(clickIndex, (app.ui.widgets.ActionMenuItem) item);
                break;
            case 26:
                this.onItemClicked(clickIndex, (app.ui.widgets.ActionMenuItem) item);
                break;
            default:
                this.onItemClicked(clickIndex, (app.ui.widgets.ActionMenuItem) item);
                break;
        }
    }

    @Override
    public boolean onOpenSubMenu(final MenuBuilderImpl subMenu) {
        // Only a root menu on a delegate with an action bar notifies the window callback, and only
        // when that callback exists and the delegate is not destroyed. True is returned in every
        // case.
        if (subMenu == subMenu.getRootMenu() && ((AppDelegate) this.target).hasActionBar) {
            final Window.Callback callback = ((AppDelegate) this.target).getWindowCallback();
            if (callback != null && !((AppDelegate) this.target).destroyed) {
                callback.onMenuOpened(108, subMenu);
            }
        }
        return true;
    }

    /**
     * Handles live search input.
     */
    @Override
    public void k(final String query) {
        // Kind 15 targets HelpCenterActivity, and any other kind targets DeviceManagementActivity.
        switch (this.kind) {
            case 15: {
                CaseDataFragment.logWithText("onQueryTextChange: ", query, "####");
                final HelpCenterActivity activity3 = (HelpCenterActivity) this.target;
                // The raw query is stored, but the help list is only re-filtered when the text
                // becomes blank. Non-blank text waits for submit.
                activity3.currentQuery = query;
                if (AppUtils.isBlank(query)) {
                    activity3.filterItems();
                    break;
                }
                break;
            }
            default: {
                CaseDataFragment.logWithText("onQueryTextChange: ", query, "####");
                final DeviceManagementActivity activity2 = (DeviceManagementActivity) this.target;
                // The keyword is trimmed, so input of only spaces counts as blank and triggers
                // loadDevices(false).
                activity2.keyword = query.trim();
                if (AppUtils.isBlank(activity2.keyword)) {
                    activity2.loadDevices(false);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }

    /**
     * Removes a deleted record from the history list.
     */
    @Override
    public void onActivityResult(final Object result) {
        final ActivityResult activityResult = (ActivityResult) result;
        // Any result code other than -1 is ignored.
        if (activityResult.getResultCode() != -1) {
            return;
        }
        final Intent mData = activityResult.getData();
        // Only results whose intent carries request_code 3 are handled. A missing extra reads as
        // -1 and is ignored.
        if (mData == null
                || mData.getIntExtra("request_code", -1) != 3) {
            return;
        }
        final String mStringExtra = mData.getStringExtra("deleted_dsd_id");
        if (!AppUtils.isBlank(mStringExtra)) {
            // Matches are gathered first and removed afterwards with removeAll, so dsdList is not
            // changed while it is being iterated. Every record with the deleted id is dropped.
            final ArrayList<TimedRecord> list = new ArrayList<TimedRecord>();
            for (final TimedRecord item : (ArrayList<TimedRecord>) ((DSDHistoryActivity) this.target).dsdList) {
                if (item.id.equals(mStringExtra)) {
                    list.add(item);
                }
            }
            ((DSDHistoryActivity) this.target).dsdList.removeAll(list);
            final RowAdapter adapter = ((DSDHistoryActivity) this.target).adapter;
            // The adapter may not exist yet. In that case the list is still updated and only the
            // refresh is skipped.
            if (adapter != null) {
                adapter.d();
            }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    /**
     * Handles search submit.
     */
    @Override
    public boolean p(final String query) {
        // With kind 15 a submit searches the help center, and with any other kind it reloads
        // devices. Both paths hide the keyboard and clear search focus first, and true is always
        // returned.
        switch (this.kind) {
            case 15: {
                CaseDataFragment.logWithText("onQueryTextSubmit: ", query, "####");
                final HelpCenterActivity activity3 = (HelpCenterActivity) this.target;
                activity3.hideKeyboard();
                activity3.searchView.clearFocus();
                activity3.currentQuery = query;
                // A blank submit only re-filters locally and sends no request.
                if (AppUtils.isBlank(query)) {
                    activity3.filterItems();
                } else {
                    // Network state is refreshed before it is checked. When there is no
                    // connection, a toast is shown and no request is made.
                    AppUtils.updateNetworkState();
                    if (!AppUtils.isNetworkConnected()) {
                        AppUtils.showNoInternetToast();
                    } else {
                        // isBusy stops a second request while one is pending, and it is set true
                        // just before the request is made. For example, two quick submits send
                        // only one request.
                        if (activity3.isBusy || AppUtils.isBlank(activity3.currentQuery)) {
                            break;
                        }
                        // The query is URI-encoded before it is appended, so spaces and reserved
                        // characters arrive as query data.
                        final String url = app.support.ApiUrls.outsideUrl("https://support.vendor.example/search?query=" + Uri.encode(activity3.currentQuery));
                        activity3.isBusy = true;
                        activity3.showLoading();
                        activity3.pageTitle = "";
                        // A false return from fetchJson leads straight to onSearchFailed.
                        // Otherwise HelpCenterCallback receives the response.
                        if (!new JsonRequester().fetchJson(url, new HelpCenterCallback(activity3, 1))) {
                            activity3.onSearchFailed();
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            default: {
                CaseDataFragment.logWithText("onQueryTextSubmit: ", query, "####");
                final DeviceManagementActivity activity2 = (DeviceManagementActivity) this.target;
                activity2.hideKeyboard();
                activity2.searchView.clearFocus();
                // Unlike text changes, a submit always reloads devices, even when the keyword is
                // not blank.
                activity2.keyword = query.trim();
                activity2.loadDevices(false);
                break;
            }
        }
        return true;
    }

    @Override
    public void onError(final String s) {
    }

    /**
     * Forwards a menu item click to the view's listener.
     */
    @Override
    public boolean onMenuItemSelected(final MenuBuilder menu, final MenuItem item) {
        // Returns false when the view has no item click listener, and otherwise its result.
        final ActionMenuView.OnMenuItemClickListener listener = (ActionMenuView.OnMenuItemClickListener) readActionMenuViewField((ActionMenuView) this.target, "mOnMenuItemClickListener");
        return listener != null && listener.onMenuItemClick(item);
    }

    /** Shows a locate error dialog. */
    @Override
    public void onLocationError(final Exception exception) {
        // The busy flag and the loading view are cleared before the dialog is shown, and the
        // shared AppState is replaced with a new LoadingState.
        final ChangeRegionActivity activity = (ChangeRegionActivity) this.target;
        activity.isBusy = false;
        activity.hideLoading();
        AppState.state = new LoadingState();
        // The dialog is set up and styled with text size 16. refresh is called after the style is
        // applied and again after the background colour and size are set, before show.
        final ErrorDialog ok = ErrorDialog.newInstance(R.drawable.error, activity.getString(R.string.locate_error));
        ok.setup();
        final DialogStyle style = new DialogStyle();
        style.textSize = 16;
        ok.style = style;
        ok.refresh();
        ok.setBackgroundColor(AppColors.white);
        ok.size = 100.0f;
        ok.refresh();
        ok.show();
    }

    /**
     * Returns a new empty list when target is an empty List. If any element is present, the first
     * is handed to UrlBuilder.castItem and throw null then raises NullPointerException, as in
     * requireEmpty.
     */
    public ArrayList getItems() {
        final ArrayList list = new ArrayList<>();
        final Iterator iterator = ((List) this.target).iterator();
        if (iterator.hasNext()) {
            UrlBuilder.castItem(iterator.next());
            throw null;
        }
        return list;
    }

    public String toString() {
        // Kind 6, set by the ContentInfo constructor, prints the wrapped info inside
        // ContentInfoCompat braces. Every other kind uses Object.toString.
        switch (this.kind) {
            case 6:
                return "ContentInfoCompat{" + this.target.toString() + "}";
            default:
                return super.toString();
        }
    }

    /** Search view closed. */
    @Override
    public void u() {
        // Both branches only log the close.
        switch (this.kind) {
            case 19:
                Log.d("####", "onClose");
                break;
            default:
                Log.d("####", "onClose");
                break;
        }
    }

    /**
     * Handles menu items.
     */
    public boolean handleMenuClick(final int which) {
        // Kind 16 targets AccountActivity, and any other kind targets FaceActivity. Value 0
        // captures a photo only if camera permission is granted, value 1 opens an image picker
        // with request code 1, and other values only log. False is always returned.
        switch (this.kind) {
            case 16:
                CaseDataFragment.logWithNumber("Clicked menu item: ", which, "####");
                if (which == 0) {
                    if (((AccountActivity) this.target).checkCameraPermission()) {
                        ((AccountActivity) this.target).openCamera();
                    }
                } else if (which == 1) {
                    final AccountActivity activity3 = (AccountActivity) this.target;
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    activity3.startActivityForResult(intent, 1);
                    break;
                }
                break;
            default:
                CaseDataFragment.logWithNumber("Clicked menu item: ", which, "####");
                if (which == 0) {
                    if (((FaceActivity) this.target).checkCameraPermission()) {
                        ((FaceActivity) this.target).takePhoto();
                    }
                } else if (which == 1) {
                    ((FaceActivity) this.target).pendingRequest = 20;
                    // The face screen sets pendingRequest to 20 just before the picker starts,
                    // while the account screen sets nothing.
                    Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
                    intent2.setType("image/*");
                    ((FaceActivity) this.target).startActivityForResult(intent2, 1);
                    break;
                }
                break;
        }
        return false;
    }

    /**
     * Applies a picked list item to the wrapped screen.
     */
    public void onItemClicked(final int position, final ActionMenuItem item) {
        // Each kind marks position on its target's helper through e, then posts a task on a
        // Handler bound to the calling thread's looper, to run after 100 ms.
        switch (this.kind) {
            case 11:
                ((CasePreviewLayout) this.target).statusHelper.e(position);
                Log.d("####", "onItemClick: " + position);
                new Handler().postDelayed(new ActionRunnable(position, 2, this), 100L);
                break;
            case 17:
                ((BindOrgInfoActivity) this.target).pendingRequest.e(position);
                // The task is posted before pendingCode and the label are set. Because it runs 100
                // ms later on the same looper, it sees the new selection.
                new Handler().postDelayed(new ContextHolder(24, this), 100L);
                ((BindOrgInfoActivity) this.target).pendingCode = position;
                ((BindOrgInfoActivity) this.target).selectTypeButton.setText(item.label);
                break;
            case 20:
                ((AddDeviceUserActivity) this.target).loadingDialog.e(position);
                new Handler().postDelayed(new DeferredTask(6, this), 100L);
                ((AddDeviceUserActivity) this.target).selectedIndex = position;
                ((AddDeviceUserActivity) this.target).selectButton.setText(item.label);
                final AddDeviceUserActivity activity = (AddDeviceUserActivity) this.target;
                // selectedUser is taken from expirationValues at the picked index, and an index at
                // or past the list size gives an empty string. For example, with 3 values, index 2
                // picks the third value and index 3 gives an empty string.
                activity.selectedUser = ((activity.selectedIndex < activity.expirationValues.size()) ? ((String) activity.expirationValues.get(activity.selectedIndex)) : "");
                break;
            case 23: {
                ((SetExtensionTimeActivity) this.target).actionMenu.e(position);
                new Handler().postDelayed(new DeferredTask(12, this), 100L);
                ((SetExtensionTimeActivity) this.target).selectedIndex = position;
                ((SetExtensionTimeActivity) this.target).selectButton.setText(item.label);
                // Indexes 0 to 7 each set an expiry. Any other index leaves expireTime as it was.
                // Index 0 stores a fixed string, while the others are computed by AppUtils.
                switch (((SetExtensionTimeActivity) this.target).selectedIndex) {
                    case 0: {
                        ((SetExtensionTimeActivity) this.target).expireTime = "9999/12/31 23:59:59";
                        break;
                    }
                    case 1: {
                        ((SetExtensionTimeActivity) this.target).expireTime = AppUtils.getDateInSevenDays(true);
                        break;
                    }
                    case 2: {
                        ((SetExtensionTimeActivity) this.target).expireTime = AppUtils.getDateInFifteenDays(true);
                        break;
                    }
                    case 3: {
                        ((SetExtensionTimeActivity) this.target).expireTime = AppUtils.getDateInOneMonth(true);
                        break;
                    }
                    case 4: {
                        ((SetExtensionTimeActivity) this.target).expireTime = AppUtils.getDateInThreeMonths(true);
                        break;
                    }
                    case 5: {
                        ((SetExtensionTimeActivity) this.target).expireTime = AppUtils.getDateInSixMonths(true);
                        break;
                    }
                    case 6: {
                        ((SetExtensionTimeActivity) this.target).expireTime = AppUtils.getDateInOneYear(true);
                        break;
                    }
                    case 7: {
                        ((SetExtensionTimeActivity) this.target).expireTime = AppUtils.getDateInFiveYears(true);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            // Kind 26 and the default differ only in target type and in the code passed to
            // ItemClickTask: 6 for kind 26 and 7 otherwise.
            case 26:
                ((DeviceCaseDataFragment) this.target).deviceRequest.e(position);
                Log.d("####", "onItemClick: " + position);
                new Handler().postDelayed(new ItemClickTask(this, position, item, 6), 100L);
                break;
            // Any kind not listed above is treated as CaseDataByMonthFragment.
            default:
                ((CaseDataByMonthFragment) this.target).loadingIndicator.e(position);
                Log.d("####", "onItemClick: " + position);
                new Handler().postDelayed(new ItemClickTask(this, position, item, 7), 100L);
                break;
        }
    }
}
