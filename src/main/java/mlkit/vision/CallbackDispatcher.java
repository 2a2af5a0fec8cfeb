/*
 * Routes callbacks from many listener interfaces to one target object, with the int kind choosing
 * which type target is cast to and which branch runs. Each method that checks kind falls to its
 * default or else branch for any kind it does not list. Methods that do not check kind cast target
 * to one fixed type. So kind and target must be paired to match the callbacks an instance
 * receives, or a ClassCastException follows. A kind 8 instance reads a big-endian ByteBuffer, and
 * get builds a scheduler with one config per priority.
 */
package mlkit.vision;

import app.shared.ContextHolder;
import app.common.UrlBuilder;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.SearchCloseListener;
import androidx.appcompat.widget.SearchQueryListener;
import androidx.appcompat.widget.MenuPresenterState;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.LoginForCNActivity;
import com.talrorex.pandaunion.settings.AboutActivity;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;
import com.talrorex.pandaunion.settings.ChangeRegionActivity;
import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;
import com.talrorex.pandaunion.workspace.device.InviteUserActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;

import callback.CaseDataFragment;
import callback.SchedulerConfigBuilder;
import app.callback.TaskRunner;
import callback.WindowHost;

import app.dialog.ErrorDialog;
import app.dialog.MessageDialog;

import app.di.InstanceProvider;

import dispatch.DispatchCallback;

import app.dsd.listener.DsdDialogConfirmListener;

import app.event.Priority;

import app.zendenor.CaseDataByMonthFragment;
import app.zendenor.DeviceCaseDataFragment;

import app.caselist.listeners.ReplyViewHolder;

import app.clinic.model.MessageItem;
import app.clinic.model.SessionManager;

import app.feedback.AIAnswerViewHolder;

import app.notification.NotificationFragment;

import app.settings.handlers.ChangeRegionRunnable;

import app.compat.CompatUtils;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.Analytics;
import app.support.ChangeListener;
import app.support.ErrorListener;

import app.ui.widgets.ActionMenuItem;
import app.ui.widgets.OnItemSelectListener;

import app.widget.menu.MenuBuilderImpl;
import menu.MenuCallback;
import menu.MenuItemImpl;

import time.Clock;
import providers.ClockSupplier;

import app.loading.LoadingState;

import tasks.LocationListener;
import tasks.ValueProvider;

import compare.InsetsUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams;

import viewcompat.InsetsWrapper;
import viewcompat.OnItemChangedListener;
import viewcompat.SystemInsets;
import insets.ViewCompatHelper;
import viewcompat.ViewLayoutHelper;

import compress.ImageCompressTask;

import connection.WindowInsetsListener;
import app.style.DialogStyle;

import inputcontent.ActionListener;

import items.ItemListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.state.AppState;

import pager.ActionRunnable;

import scheduling.Requirement;
import scheduling.SchedulerConfig;
import scheduling.SchedulerImpl;

public final class CallbackDispatcher implements
    MenuCallback,
    OnItemChangedListener,
    ActionListener,
    SearchCloseListener,
    ItemListener,
    ErrorListener,
    OnItemSelectListener,
    ChangeListener,
    LocationListener,
    SearchQueryListener,
    ValueProvider,
    InstanceProvider,
    WindowInsetsListener,
    DispatchCallback,
    app.chart.ChartListener {

    /**
     * Chooses the branch in each method that checks it. A value a method does not list goes to
     * that method's default branch, which casts target to that branch's fixed type.
     */
    public final int kind;
    /**
     * Object every callback acts on. Its runtime type must match the cast made by the branch that
     * kind selects, and by each method that casts without checking kind.
     */
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The cast happens at construction, so a target that is not an InputContentInfo throws here
     * rather than in a later getter.
     */
    public CallbackDispatcher(Object target) {
        this.kind = 6;
        this.target = (InputContentInfo) target;
    }

    /**
     * ByteBuffer.order changes the buffer object itself, so any other holder of the same buffer
     * also reads big-endian from now on. readUnsignedInt depends on this order.
     */
    public CallbackDispatcher(ByteBuffer target) {
        this.kind = 8;
        this.target = target;
        target.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Kind 0 with a fresh empty HashMap as target. Only an empty set lets the constructor return.
     */
    public CallbackDispatcher(Set extractors) {
        this.kind = 0;
        this.target = new HashMap();
        new HashMap();

        // Non-empty sets are not supported.
        Iterator iterator = extractors.iterator();
        // Only the first element reaches UrlBuilder.build. Throwing null raises a
        // NullPointerException, so construction never completes for a non-empty set.
        if (iterator.hasNext()) {
            UrlBuilder.build(iterator.next());
            throw null;
        }
    }

    /**
     * Handles a selection in an item menu. Kind 13 filters a notification list by sender, kind 21
     * defers the position to an ActionRunnable, and every other kind stores an expiration choice.
     * Each path first marks the position as selected and posts a runnable for 100 ms later.
     */
    public final void dispatchItemClick(int position, ActionMenuItem item) {
        if (kind == 13) {

            NotificationFragment self = (NotificationFragment) this.target;
            self.pendingState.setSelected(position);

            // new Handler() binds to the calling thread's Looper, so the runnable, which holds
            // this dispatcher, runs on that thread after 100 ms.
            new Handler().postDelayed(new ContextHolder(22, this), 100L);
            
            CharSequence title = item.title;
            if (title != null) self.filterText = title.toString();

            // Position 0 overrides the title with an empty filter. For example, selecting position
            // 0 gives filterText "", isBlank is true, and every item is kept.
            if (position == 0) self.filterText = "";

            ArrayList filtered = new ArrayList();

            if (!AppUtils.isBlank(self.filterText)) {
                for (MessageItem message : self.items) {
                    // Matches senders by exact, case-sensitive equality with the filter text.
                    if (message.sender.equals(self.filterText))
                        filtered.add(message);
                }
            } else {
                filtered.addAll(self.items);
            }

            // The shared notifications list is cleared and refilled in place rather than replaced,
            // so any holder of that same list sees the new contents. When nothing matches, it
            // stays empty.
            ArrayList notifications = self.notifications;
            notifications.clear();
            if (!filtered.isEmpty())
                notifications.addAll(filtered);

            // Sorting and tint updates run after the list is rebuilt, so they see the filtered
            // contents.
            self.sortAndRefresh();
            self.updateBarTint();

            return;

        }
        else if (kind == 21) {

            DeviceManagementActivity self = (DeviceManagementActivity) this.target;
            self.actionMenu.setSelected(position);
            
            Log.d("####", "onItemClick: " + position);

            // Handling of the chosen position is deferred to the posted ActionRunnable; only the
            // selection and a debug log happen now.
            new Handler().postDelayed(new ActionRunnable(position, 7, this), 100L);
            return;

        }
        else {

            InviteUserActivity self = (InviteUserActivity) this.target;
            self.pendingRequest.setSelected(position);
            new Handler().postDelayed(new app.settings.handlers.ActionRunnable(11, this), 100L);

            self.selectedIndex = position;
            self.selectButton.setText(item.title);

            // The lookup is bounded by the list size. For example, with 3 expiration values,
            // position 3 yields "" instead of throwing.
            int index = self.selectedIndex;
            ArrayList expirationValues = self.expirationValues;
            self.selectedExpiration = index < expirationValues.size() ? (String) expirationValues.get(index) : "";

            return;
        }
    }

    @Override
    public final void onCloseMenu(MenuBuilderImpl paramMenuBuilderImpl, boolean paramBoolean) {
        // Kind 1 forwards to the window host. Every other kind casts target to MenuPresenterState.
        switch (kind) {

            case 1: {

                ((WindowHost) target).onMenuChanged(paramMenuBuilderImpl);
                return;
            }

            default: {
                // For a MenuItemImpl, the whole root menu is closed before the close is forwarded.
                if (paramMenuBuilderImpl instanceof MenuItemImpl)
                    paramMenuBuilderImpl.getRootMenu().close(false);

                // Forwards the close to the presenter's callback q. When q is null, nothing
                // further happens.
                MenuCallback callback = ((MenuPresenterState) target).q;
                if (callback != null)
                    callback.onCloseMenu(paramMenuBuilderImpl, paramBoolean);
                
                break;
            }
        }
    }

    @Override
    public final void requestPermission2() {
        // This method and the other InputContentInfo getters cast without checking kind, so they
        // work only on an instance built with the InputContentInfo constructor or an equivalent
        // target.
        InputContentInfo inputContentInfo = (InputContentInfo) target;
        inputContentInfo.requestPermission();
    }

    @Override
    public final Uri getLinkUri2() {
        return ((InputContentInfo) target).getLinkUri();
    }

    @Override
    public final InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper paramInsetsCompat) {
        // Acts only when the insets differ from those last stored for this layout in
        // InsetsUtils.lastInsets. Matching insets are returned with no redraw or layout.
        CoordinatorLayout self = (CoordinatorLayout) target;
        boolean areEqual = InsetsUtils.areEqual(InsetsUtils.lastInsets.get(self), paramInsetsCompat);
        if (!areEqual) {
            InsetsUtils.lastInsets.put(self, paramInsetsCompat);

            boolean hasLastInsets = paramInsetsCompat.getSystemWindowInsetTop() > 0;

            // Drawing is skipped only when the top inset is 0 and there is no background. For
            // example, a top inset of 24 with no background gives setWillNotDraw(false).
            self.setWillNotDraw(!hasLastInsets && self.getBackground() == null);

            SystemInsets systemInsets = paramInsetsCompat.impl;
            if (!systemInsets.isConsumed()) {
                // The loop only stops early; insets are not passed on to the children here.
                int childCount = self.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View childAt = self.getChildAt(i);
                    WeakHashMap viewTags = ViewCompatHelper.viewMap;
                    if (ViewLayoutHelper.isLaidOut(childAt)) {
                        LayoutParams itemLayoutParams = (LayoutParams) childAt.getLayoutParams();
                        Object behavior = itemLayoutParams.getBehavior();
                        if (behavior != null) {
                            if (systemInsets.isConsumed())
                                break;
                        }
                    }
                }
            }
            // Schedules a new layout pass whenever new insets were stored, whether or not they
            // were consumed.
            self.requestLayout();
        }

        // The insets are returned unchanged in every case; this method consumes nothing itself.
        return paramInsetsCompat;
    }

    @Override
    public final void onLocationChanged(Object paramLocation) {
        Location location = (Location) paramLocation;

        // A non-null location hands the work to a new background thread and returns without
        // clearing isBusy here.
        if (location != null) {
            try {
                new Thread(new TaskRunner(this, 8, location)).start();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the location is null or the thread could not be started: the busy flag is
        // cleared, and ChangeRegionRunnable runs on the UI thread.
        ChangeRegionActivity self = (ChangeRegionActivity) target;
        self.isBusy = false;
        self.runOnUiThread(new ChangeRegionRunnable(self, 4));
    }

    @Override
    public final void onPositionChanged(int position) {
        ((DispatchCallback) target).onPositionChanged(position);
    }

    @Override
    public final Object get() {
        // Builds a scheduler around the clock from the ClockSupplier target. DEFAULT starts after
        // 30 s, HIGHEST after 1 s, and VERY_LOW after one day. All three repeat every 86,400,000
        // ms, which is one day.
        Clock clock = (Clock) ((ClockSupplier) target).get();

        ImageCompressTask builder = new ImageCompressTask(8);

        Priority defaultPriority = Priority.DEFAULT;
        {
            SchedulerConfigBuilder configBuilder = new SchedulerConfigBuilder(13);

            Set emptySet = Collections.emptySet();
            if (emptySet == null)
                throw new NullPointerException("Null flags");

            configBuilder.flags = emptySet;

            configBuilder.initialDelay = 30000L;
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
            configBuilder.period = 24 * 60 * 60 * 1000L;

            SchedulerConfig config = configBuilder.build();
            ((Map) builder.configs).put(defaultPriority, config);
        }

        Priority highestPriority = Priority.HIGHEST;
        {
            SchedulerConfigBuilder configBuilder = new SchedulerConfigBuilder(13);

            Set emptySet = Collections.emptySet();
            if (emptySet == null)
                throw new NullPointerException("Null flags");

            configBuilder.flags = emptySet;

            configBuilder.initialDelay = 1000L;
            configBuilder.period = 24 * 60 * 60 * 1000L;

            SchedulerConfig config = configBuilder.build();
            ((Map) builder.configs).put(highestPriority, config);
        }

        Priority veryLowPriority = Priority.VERY_LOW;
        {
            SchedulerConfigBuilder configBuilder = new SchedulerConfigBuilder(13);

            Set emptySet = Collections.emptySet();
            if (emptySet == null)
                throw new NullPointerException("Null flags");

            configBuilder.flags = emptySet;

            configBuilder.initialDelay = 24 * 60 * 60 * 1000L;
            configBuilder.period = 24 * 60 * 60 * 1000L;

            Requirement[] requirements = new Requirement[]{Requirement.DEVICE_IDLE};

            Set requirementsSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(requirements)));
            if (requirementsSet == null)
                throw new NullPointerException("Null flags");

            // This replaces the empty set assigned above, so only the VERY_LOW config carries
            // DEVICE_IDLE; the other two keep empty flags.
            configBuilder.flags = requirementsSet;

            SchedulerConfig config = configBuilder.build();
            ((Map) builder.configs).put(veryLowPriority, config);
        }

        builder.clock = clock;

        if (builder.clock == null)
            throw new NullPointerException("missing required property: clock");
        
        // The keys are distinct Priority constants, so with the three configured above this check
        // passes only when Priority has exactly three constants.
        if (((Map) builder.configs).keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }

        // The filled map goes to the scheduler, and the builder gets a new empty map. Later puts
        // on the builder therefore cannot change the scheduler's configs.
        Map map = (Map) builder.configs;
        builder.configs = new HashMap();

        return new SchedulerImpl((Clock) builder.clock, map);
    }

    /**
     * Like onPositionChanged, this forwards without checking kind, so target must implement
     * DispatchCallback.
     */
    @Override
    public final void onRetry() {
        ((DispatchCallback) target).onRetry();
    }

    @Override
    public final void onItemChanged(int position, Object item) {
        // Every kind goes to dispatchItemClick, so item must be an ActionMenuItem.
        switch (kind) {
            default: {
                this.dispatchItemClick(position, (ActionMenuItem) item);
                return;
            }
        }
    }

    @Override
    public final boolean onOpenSubMenu(MenuBuilderImpl paramMenuBuilderImpl) {
        switch (kind) {
            case 1: {

                // Kind 1 reports true even when there is no window callback to notify.
                Window.Callback windowCallback = ((WindowHost) target).getWindowCallback();
                if (windowCallback != null) {
                    windowCallback.onMenuOpened(108, paramMenuBuilderImpl);
                }
                return true;

            }

            default: {

                MenuPresenterState self = (MenuPresenterState) target;
                // The presenter's own menu o is not forwarded. For any other menu, the item id is
                // recorded in K, and the result comes from callback q, or false when q is null.
                if (paramMenuBuilderImpl != self.o) {
                    self.K = ((MenuItemImpl) paramMenuBuilderImpl).itemData.id;
                    MenuCallback callback = self.q;
                    if (callback != null)
                        return callback.onOpenSubMenu(paramMenuBuilderImpl);
                }
                return false;
            }
        }
    }

    @Override
    public final void k(String paramString) {
        // Handles query text changes. A reload happens only when the text becomes blank, which
        // restores the unfiltered list; non-blank text is only stored until p submits it.
        switch (kind) {
            case 18: {

                CaseDataFragment.logD("onQueryTextChange: ", paramString, "####");
                CommunicationHistoryActivity self = (CommunicationHistoryActivity) target;
                // Kind 18 stores the raw text, while the default branch trims it first. For
                // example, "  ab " stays as is here but becomes "ab" below.
                self.keyword = paramString;
                if (AppUtils.isBlank(paramString))
                    self.loadCases(false);
                return;
            }

            default: {

                CaseDataFragment.logD("onQueryTextChange: ", paramString, "####");
                DeviceBulkExtensionActivity self = (DeviceBulkExtensionActivity) target;
                self.nameFilter = paramString.trim();
                // Because of the trim, whitespace-only input such as "   " becomes "" and triggers
                // loadDevices(false).
                if (AppUtils.isBlank(self.nameFilter))
                    self.loadDevices(false);
                return;
            }
        }
    }

    @Override
    public final void onError(int i, String responseString) {
        LoginForCNActivity self = (LoginForCNActivity) target;
        self.isBusy = false;
        // Success needs code 0, a non-blank response that parses as JSON, and a saveLoginResponse
        // result of 0. Any other outcome, including a JSONException, falls through to the error
        // display.
        if (i == 0 && !AppUtils.isBlank(responseString)) {
            JSONObject responseJSON = null;
            try {
                responseJSON = new JSONObject(responseString);
                int resCode = SessionManager.getInstance().saveLoginResponse(responseJSON);
                if (resCode == 0) {
                    AppUtils.getInstance().fetchConfig();
                    // The follow-up is posted to the UI thread, since this callback may arrive on
                    // another thread; the early return skips the error path.
                    self.runOnUiThread(new ActionRunnable(resCode, 5, new relays.EventRelay(12, self)));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int errorResId = CompatUtils.getLoginErrorResId(i);
        // A result of -1 keeps whatever errorMessage already holds, so the previous message is
        // shown again.
        if (errorResId != -1)
            self.errorMessage = self.getString(errorResId);

        self.showError(self.errorMessage);
    }

    @Override
    public final ClipDescription getDescription2() {
        return ((InputContentInfo) target).getDescription();
    }

    @Override
    public final void onChanged(int i, boolean b) {
        // Acts on a request code and a granted flag. Kind 15 handles code 300, and other kinds
        // handle codes 100 and 200. Any other code is ignored. Before each dialog, AppState.state
        // is reset to a new LoadingState.
        switch (kind) {
            case 15: {
                if (i == 300) {
                    AboutActivity self = (AboutActivity) target;
                    if (b) {
                        // Granted code 300 places the call. Denied code 300 shows the no_phone_tip
                        // error dialog.
                        self.callContactNumber();
                    } else {
                        AppState.state = new LoadingState();

                        ErrorDialog dialog = ErrorDialog.newInstance(
                                R.drawable.error,
                                self.getString(R.string.no_phone_tip)
                        );

                        dialog.prepare();

                        DialogStyle builder1 = new DialogStyle();
                        builder1.gravity = 16;
                        dialog.style = builder1;

                        dialog.build();
                        dialog.setBackgroundColor(AppColors.white);
                        dialog.cornerRadius = 100.0F;
                        dialog.build();
                        dialog.showNow();
                    }
                }
                return;
            }

            case 16: {

                if (i == 100) {
                    if (b) {
                        BindOrgInfoActivity self = (BindOrgInfoActivity) target;
                        self.takePhoto();
                    } else {
                        AppState.state = new LoadingState();

                        ErrorDialog dialog = ErrorDialog.newInstance(
                            R.drawable.error,
                            ((BindOrgInfoActivity) target).getString(R.string.dsd_tip5)
                        );

                        dialog.prepare();

                        DialogStyle o = new DialogStyle();
                        o.gravity = 16;
                        dialog.style = o;

                        dialog.build();
                        dialog.setBackgroundColor(AppColors.white);
                        dialog.cornerRadius = 100.0F;
                        dialog.build();
                        dialog.show();
                    }
                    return;
                }

                if (i == 200) {
                    // For code 200, only a denial shows the info dialog; a grant does nothing in
                    // this branch.
                    if (!b) {
                        AppState.state = new LoadingState();
                        ErrorDialog dialog = ErrorDialog.newInstance(
                            R.drawable.info,
                            ((BindOrgInfoActivity) target).getString(R.string.dsd_tip4)
                        );

                        dialog.prepare();

                        DialogStyle o = new DialogStyle();
                        o.gravity = 16;
                        dialog.style = o;

                        dialog.build();
                        dialog.setBackgroundColor(AppColors.white);
                        dialog.cornerRadius = 100.0F;
                        dialog.build();
                        dialog.show();
                    }

                    return;
                }

                return;
            }

            default: {

                // Any kind other than 15 and 16 lands here with a FaceActivity target. It applies
                // the same 100 and 200 handling as kind 16.
                if (i == 100) {
                    if (b) {
                        FaceActivity faceActivity = (FaceActivity) target;
                        faceActivity.takePhoto();
                    } else {
                        AppState.state = new LoadingState();
    
                        ErrorDialog dialog = ErrorDialog.newInstance(
                            R.drawable.error,
                            ((FaceActivity) target).getString(R.string.dsd_tip5)
                        );
    
                        dialog.prepare();
    
                        DialogStyle o = new DialogStyle();
                        o.gravity = 16;
                        dialog.style = o;
    
                        dialog.build();
                        dialog.setBackgroundColor(AppColors.white);
                        dialog.cornerRadius = 100.0F;
                        dialog.build();
                        dialog.show();
                    }
                    return;
                }
    
                if (i == 200) {
                    if (!b) {
                        AppState.state = new LoadingState();
                        ErrorDialog dialog = ErrorDialog.newInstance(
                            R.drawable.info,
                            ((FaceActivity) target).getString(R.string.dsd_tip4)
                        );
    
                        dialog.prepare();
    
                        DialogStyle o = new DialogStyle();
                        o.gravity = 16;
                        dialog.style = o;
    
                        dialog.build();
                        dialog.setBackgroundColor(AppColors.white);
                        dialog.cornerRadius = 100.0F;
                        dialog.build();
                        dialog.show();
                    }

                    return;
                }

                return;

            }
            
        }
    }

    public final long readUnsignedInt() {
        // getInt reads four bytes in the buffer's order, which is big-endian for kind 8, and
        // advances the position by 4. The mask keeps the low 32 bits as a non-negative long. For
        // example, bytes FF FF FF FE give getInt -2, which becomes 4294967294. Fewer than four
        // remaining bytes cause a BufferUnderflowException.
        return ((long) ((ByteBuffer) target).getInt() & 0xFFFFFFFFL);
    }

    @Override
    public final boolean p(String query) {
        // Handles query submission. Unlike k, it always reloads and returns true. It also hides
        // the keyboard and clears the search focus first.
        switch (kind) {
            case 18: {

                CaseDataFragment.logD("onQueryTextSubmit: ", query, "####");
                CommunicationHistoryActivity self = (CommunicationHistoryActivity) target;
                self.hideKeyboard();
                self.searchView.clearFocus();
                self.keyword = query;
                self.loadCases(false);
                return true;

            }

            default: {

                CaseDataFragment.logD("onQueryTextSubmit: ", query, "####");
                DeviceBulkExtensionActivity self = (DeviceBulkExtensionActivity) target;
                self.hideKeyboard();
                self.searchView.clearFocus();
                // Trimmed the same way as in k, so a submitted query and a typed one are stored
                // alike.
                self.nameFilter = query.trim();
                self.loadDevices(false);
                return true;
            }
        }
    }

    @Override
    public final Object getInputContentInfo() {
        // Returns the target itself, not a copy.
        return (InputContentInfo) target;
    }

    @Override
    public final Uri getContentUri2() {
        return ((InputContentInfo) target).getContentUri();
    }

    @Override
    public final void onFaceDetectionFailed(Exception e) {
        Log.e("####", "Face detection failed.", e);

        Bundle param = new Bundle();
        param.putString("reason", "not a facial photo");

        // Logs the analytics event before the dialog is built, so the failure is recorded whether
        // or not the dialog appears.
        Analytics.logEvent("dsd_failed", param);

        AppState.state = new LoadingState();

        DSDActivity activity = (DSDActivity) target;

        MessageDialog dialog = MessageDialog.newInstance(
            activity.getString(R.string.failed),
            activity.getString(R.string.dsd_tip3),
            activity.getString(R.string.ok)
        );

        // The listener holds this dispatcher, so a confirm can reach the DSDActivity target.
        dialog.listener = new DsdDialogConfirmListener(1, this);

        DialogStyle style = new DialogStyle();
        style.gravity = 16;
        dialog.prepare(style);
    }

    @Override
    public final void onCopyAction(int i) {
        // Only action 0 does anything. Kind 11 deletes the reply by its menu id, and every other
        // kind copies the asked text.
        switch (kind) {

            case 11: {

                if (i == 0) {
                    ReplyViewHolder self = (ReplyViewHolder) target;
                    self.activity.deleteReply(self.replyMenu.id);
                }

                return;
            }

            default: {
                
                if (i == 0) {
                    AIAnswerViewHolder self = (AIAnswerViewHolder) target;
                    String copy = self.askView.getText().toString();
                    // Blank text is not copied, which leaves the clipboard unchanged.
                    if (!AppUtils.isBlank(copy)) {
                        ClipboardManager cm = (ClipboardManager) self.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData cd = ClipData.newPlainText("Copied text", copy);
                        cm.setPrimaryClip(cd);
                    }
                }

                return;
            }

        }
    }

    @Override
    public final void u() {
        // Every kind logs the close. Kinds 19 and 10 stop there, while kind 25 and any unlisted
        // kind also hide the keyboard and clear the search focus.
        switch (kind) {
            case 19: {
                Log.d("####", "onClose");
                return;
            }
            case 25: {
                Log.d("####", "onClose");
                DeviceCaseDataFragment self = (DeviceCaseDataFragment) target;
                self.hideKeyboard();
                self.searchView.clearFocus();
                return;
            }

            case 10: {
                Log.d("####", "onClose");
                return;
            }

            default: {
                Log.d("####", "onClose");
                CaseDataByMonthFragment self = (CaseDataByMonthFragment) target;
                self.hideKeyboard();
                self.searchView.clearFocus();
                return;
            }
        }
    }

    public final void skipBytes(int skipBytes) {
        ((Buffer) (ByteBuffer) target).position(((ByteBuffer) target).position() + skipBytes);
    }
}
