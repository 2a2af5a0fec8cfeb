/*
 * Serves as one multipurpose callback whose behavior depends on the type code and target object
 * given to its constructors. Each listener method casts target to the screen, view or writer it
 * expects and acts on it, so a method that casts throws ClassCastException on an instance built
 * around a different object. The protobuf write methods pass field numbers and values to the q
 * writer held as target, applying ZigZag or raw-bit conversion first where the field kind needs
 * it. The PieChart constructor configures a chart once, and updatePieChart later refills and
 * animates it. Search, menu, permission and tab callbacks copy user input into the target screen's
 * fields and start requests, dialogs or delayed tasks.
 */
package app.versioning;

import app.menu.MenuItemListener;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SearchCloseListener;
import androidx.appcompat.widget.NextPageAction;
import androidx.appcompat.widget.SearchQueryListener;
import androidx.datastore.preferences.protobuf.ProtoMessage;
import androidx.datastore.preferences.protobuf.ProtoCharsets;
import androidx.datastore.preferences.protobuf.ImmutableBytes;
import androidx.datastore.preferences.protobuf.MessageFieldWriter;
import androidx.datastore.preferences.protobuf.q;
import androidx.viewpager2.widget.ViewPager2;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.service.AIAssistantActivity;
import com.talrorex.pandaunion.settings.AccountActivity;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;
import com.talrorex.pandaunion.settings.ChangeRegionActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionFirstStepActivity;
import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;
import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;
import com.talrorex.pandaunion.workspace.statistic.StatisticActivity;
import com.github.mikephil.charting.charts.PieChart;

import app.chart.ChartDataBase;
import app.chart.PieChartData;
import app.chart.PieChartDataSet;
import app.chart.ChartLegend;
import app.chart.ChartUtils;
import app.chart.AxisLabelFormatter;
import app.chart.ChartListener;
import app.chart.PieRenderer;
import app.animation.EaseInterpolator;
import app.animation.EasingHolder;

import app.view.InsetsCompat;
import app.view.InsetsListener;
import insets.ViewCompatHelper;

import app.window.DialogWindow;
import app.window.NavigationListener;
import app.window.WindowInsetsListener;

import app.callback.CaseDataFragment;
import app.callback.WindowInsetsHandler;

import app.tab.TabCallback;
import app.tab.TabEvent;
import app.tab.TabListener;
import app.tab.TabPager;

import pager.PagerAccessibilityHelper;

import app.settings.handlers.ActionRunnable;

import app.support.AppColors;
import app.support.AppUtils;
import app.support.CaseReplyDbHelper;
import app.support.ChangeListener;
import app.support.DelayedActivityTask;
import app.support.HttpRequester;

import app.dialog.ChoiceDialog;
import app.style.DialogStyle;
import app.dialog.ErrorDialog;
import app.dialog.MessageDialog;

import app.ui.widgets.ActionMenuItem;
import app.ui.widgets.OnItemSelectListener;

import app.device.ui.ActivityActionRunnable;
import app.device.ui.AddDeviceDataReceiverCallback;

import app.dsd.listener.DsdDialogConfirmListener;

import app.feedback.ChatMessageViewHolder;

import app.clinic.model.PendingMessage;

import app.state.AppState;
import app.loading.LoadingState;

import app.common.UrlBuilder;

import app.format.StringFormat;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Implements many unrelated listener interfaces so one object can be registered wherever its
 * target needs a callback. Methods that serve several screens read type to pick a branch.
 */
public class ActionHandler implements InsetsListener, NextPageAction, DialogWindow, ChangeListener, DelayedActivityTask, ChartListener, SearchCloseListener, MenuItemListener, NavigationListener, SearchQueryListener, OnItemSelectListener, WindowInsetsListener, TabListener, tasks.FailureListener {
    /**
     * Branch selector read by the multi-screen methods. The constructors shown set 0, 7 or 12, the
     * switches test 11, 15, 16, 19, 20 and 23, and any other value falls to the default branch.
     */
    public final int type;
    /**
     * The object every callback casts to its own expected type. It is final, so one handler always
     * serves one target.
     */
    public final Object target;

    /**
     * Default instance with type 0 and an empty HashSet as target, so any method here that casts
     * target to a specific class throws on it.
     */
    public ActionHandler() {
        super();
        type = 0;
        target = new HashSet<>();
    }

    /**
     * General constructor: the caller picks the branch code and supplies the target that branch
     * casts to.
     */
    public ActionHandler(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    /**
     * Binds the handler to a q writer. It rejects null with a NullPointerException named output,
     * stores the writer as target and sets the writer's c field back to this handler, so the two
     * reference each other; writeGroupField passes writer.c on to the schema.
     */
    public ActionHandler(q output) {
        super();
        type = 7;

        Charset utf8Charset = ProtoCharsets.UTF_8;
        if (output == null) {
            throw new NullPointerException("output");
        }
        target = output;

        output.c = this;
    }

    /**
     * Configures the chart once, with the hole off, percent values, no description, fixed offsets
     * and legend settings. It then attaches a data set with no entries, so the chart already holds
     * data before updatePieChart replaces it.
     */
    public ActionHandler(PieChart chart) {
        super();
        type = 12;
        this.target = chart;

        chart.setDrawHoleEnabled(false);
        chart.setHoleRadius(40f);
        chart.setTransparentCircleRadius(30f);
        chart.setTransparentCircleColor(AppColors.white);
        chart.setTransparentCircleAlpha(125);
        chart.setDrawCenterText(true);
        chart.setCenterText("");
        chart.setCenterTextColor(Color.BLACK);
        chart.setCenterTextSizePixels(60f);
        chart.setCenterTextTypeface(Typeface.DEFAULT);

        chart.setRotationAngle(0.0f);
        chart.setRotationEnabled(true);
        chart.setUsePercentValues(true);

        chart.getDescription().enabled = false;

        chart.setDrawEntryLabels(false);
        chart.setEntryLabelColor(Color.RED);
        chart.setEntryLabelTextSize(14.0f);
        chart.setEntryLabelTypeface(Typeface.DEFAULT_BOLD);
        chart.setExtraLeftOffset(30f);
        chart.setExtraTopOffset(8f);
        chart.setExtraRightOffset(65f);
        chart.setExtraBottomOffset(8f);

        chart.setBackgroundColor(Color.TRANSPARENT);

        chart.setDragDecelerationFrictionCoef(0.75f);

        ChartLegend l = chart.getLegend();
        l.horizontalAlignment = 2;
        l.verticalAlignment = 1;
        l.orientation = 3;
        l.formSize = 7.0f;
        l.formLineWidth = 10.0f;
        l.xOffset = ChartUtils.dpToPixel(10.0f);
        l.yOffset = ChartUtils.dpToPixel(0.0f);
        l.textColor = AppColors.black;
        l.setTextSize(13.0f);

        ArrayList entries = new ArrayList();
        PieChartDataSet dSet = new PieChartDataSet(entries);
        PieChartData pSet = new PieChartData(dSet);
        chart.setData(pSet);
        chart.invalidate();
    }

    public static volatile ActionHandler instance;

    /**
     * Each write method casts target to q, so it works only on a handler built with the q
     * constructor. Int32 values go through the writer's O, the same call writeEnumField uses.
     */
    public final void writeInt32Field(int fieldNumber, int value) throws IOException {
        ((q)target).O(fieldNumber, value);
    }
    /**
     * Int64 shares X with writeUInt64Field. The sign is passed unchanged, unlike in
     * writeSInt64Field.
     */
    public final void writeInt64Field(int fieldNumber, long value) throws IOException {
        ((q)target).X(fieldNumber, value);
    }
    /**
     * The value must be a ProtoMessage or the cast throws. The schema is handed on to the writer's
     * Q.
     */
    public final void writeMessageField(int fieldNumber, MessageFieldWriter schema, Object value) throws IOException {
        ((q)target).Q(fieldNumber, (ProtoMessage) value, schema);
    }
    /**
     * Fixed32 passes the int unchanged to K, as do writeSFixed32Field and writeFloatField after
     * bit conversion.
     */
    public final void writeFixed32Field(int fieldNumber, int value) throws IOException {
        ((q)target).K(fieldNumber, value);
    }
    /**
     * Fixed64 passes the long unchanged to M, which writeSFixed64Field and writeDoubleField also
     * use.
     */
    public final void writeFixed64Field(int fieldNumber, long value) throws IOException {
        ((q)target).M(fieldNumber, value);
    }

    /**
     * Does nothing; the toggled state is ignored.
     */
    @Override
    public final void onToggle(boolean z) {}

    @Override
    public final void onLoaded(boolean loaded) {}

    /**
     * Position 0 re-selects the pager's current tab instead of forwarding the event. Any other
     * position is handed to the pager's listener, and the event is dropped when no listener is
     * set.
     */
    @Override
    public final void onTabSelected(TabEvent event) {
        boolean z = event.position == 0;
        TabPager tabPager = (TabPager)target;
        if (z) {
            tabPager.selectTab(null, tabPager.getCurrentTab());
            return;
        }
        TabCallback tabCallback = tabPager.listener;
        if (tabCallback != null) {
            tabCallback.onTabEvent(event);
        }
    }

    /**
     * Moves the helper's pager to one past the clicked pager's current item with smooth scrolling,
     * so item 2 becomes 3. This happens only when the helper's pager accepts user input. The
     * method returns true either way, so the click always counts as handled.
     */
    @Override
    public final boolean onNextClick(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        PagerAccessibilityHelper pagerAccessibilityHelper = (PagerAccessibilityHelper)target;
        int nextItem = viewPager2.getCurrentItem() + 1;

        ViewPager2 viewPager2_ = pagerAccessibilityHelper.viewPager;
        if (viewPager2_.isUserInputEnabled()) {
            viewPager2_.setCurrentItem(nextItem, true);
        }
        return true;
    }

    @Override
    public void onPageSelected(int i) {
    }

    /**
     * Asks the target handler for a new top inset. Only when it differs from the current top are
     * the insets rebuilt, with that top and the original left, right and bottom, before being
     * passed on. For example, a top of 24 mapped to 0 yields insets with a top of 0.
     */
    @Override
    public final InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        int top = insets.getTop();
        int top2 = ((WindowInsetsHandler)target).applyInsets(insets, null);
        if (top != top2) {
            insets = insets.replace(insets.getLeft(), top2, insets.getRight(), insets.getBottom());
        }
        return ViewCompatHelper.applyWindowInsets(v, insets);
    }

    /**
     * Index 0 takes a photo only after the camera-permission check passes. Index 1 opens the
     * system content picker for any image type with request code 1. Other indices only log.
     */
    @Override
    public final void onMenuItemClick(CharSequence sender, ChoiceDialog dialog, int index) {
        CaseDataFragment.logWithNumber("Clicked menu item: ", index, "####");
        Object obj = target;
        if (index == 0) {
            BindOrgInfoActivity bindInfo = (BindOrgInfoActivity) obj;
            if (!bindInfo.checkCameraPermission()) {
                return;
            }
            bindInfo.takePhoto();
        } else if (index == 1) {
            BindOrgInfoActivity bindInfo = (BindOrgInfoActivity) obj;
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            bindInfo.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onIndexChanged(int i) {
    }

    /**
     * Every type, including 20 and 23, calls onItemClick; the per-screen choice is made there.
     */
    @Override
    public final void onItemChanged(int i, Object obj) {
        switch (type) {
            case 20:
                onItemClick(i, (ActionMenuItem) obj);
                break;
            case 23:
                onItemClick(i, (ActionMenuItem) obj);
                break;
            default:
                onItemClick(i, (ActionMenuItem) obj);
                break;
        }
    }

    /**
     * Clears the region screen's busy flag, then hides its loading indicator. The target must be
     * the region screen.
     */
    public final void onRegionReady() {
        Object obj_ = target;
        ChangeRegionActivity changeRegion = (ChangeRegionActivity) obj_;
        changeRegion.isBusy = false;
        changeRegion.hideLoading();
    }

    /**
     * Handles query text changes. Type 19 stores the trimmed text as the account name and
     * dismisses any open popup when the text is blank. Other types store the raw text and call
     * requestAuthList(false) only when it is blank, so non-blank typing sends no request until
     * onQueryTextSubmit.
     */
    @Override
    public final void k(String keyword) {
        int i = type;
        Object obj = target;
        switch (i) {
            case 19:
                CaseDataFragment.logWithText("onQueryTextChange: ", keyword, "####");
                AddDeviceDataReceiverActivity addData = (AddDeviceDataReceiverActivity) obj;
                addData.accountName = keyword.trim();
                if (AppUtils.isBlank(addData.accountName)) {
                    PopupWindow popupWindow = addData.popupWindow;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    return;
                }
                return;
            default:
                CaseDataFragment.logWithText("onQueryTextChange: ", keyword, "####");
                DeviceBulkExtensionFirstStepActivity bulk = (DeviceBulkExtensionFirstStepActivity) obj;
                bulk.searchKeyword = keyword;
                if (AppUtils.isBlank(keyword)) {
                    bulk.requestAuthList(false);
                    return;
                }
        }
    }

    /**
     * Applies a dropdown choice. Types 20 and 23 select the index in the screen's task, queue an
     * ActionRunnable, show the item title on the select button and copy the matching list string
     * into the screen. They fall back to an empty string when the index is past the list end; for
     * example, index 3 with three dates gives an empty date. Other types select the index in the
     * statistic subscription and queue a pager ActionRunnable that carries the index.
     */
    public final void onItemClick(int index, ActionMenuItem item) {
        int i = type;
        String str = "";
        Object obj = target;
        switch (i) {
            case 20: {
                DeviceAuthorizeActivity deviceAuth = (DeviceAuthorizeActivity) obj;
                deviceAuth.loadingTask.select(index);
                // The no-argument Handler queues the runnable on the current thread's looper for
                // at least 100 ms later. The field updates below therefore finish before it runs.
                new Handler().postDelayed(new ActionRunnable(8, this), (long) 100);
                deviceAuth.selectedIndex = index;
                deviceAuth.selectButton.setText(item.title);
                int index_ = deviceAuth.selectedIndex;
                ArrayList<String> optionDates = deviceAuth.optionDates;
                if (index_ < optionDates.size()) {
                    String date = (String) optionDates.get(deviceAuth.selectedIndex);
                    deviceAuth.selectedDate = date;
                    return;
                } else {
                    deviceAuth.selectedDate = str;
                    return;
                }
            }
            case 23: {
                UpdateDeviceAuthorizationActivity updated = (UpdateDeviceAuthorizationActivity) obj;
                updated.deviceInfoTask.select(index);
                // Same 100 ms deferral as the type 20 branch, with runnable code 13.
                new Handler().postDelayed(new ActionRunnable(13, this), (long) 100);
                updated.selectedIndex = index;
                updated.selectButton.setText(item.title);
                int index_ = updated.selectedIndex;
                ArrayList<String> durationValues = updated.durationValues;
                if (index_ < durationValues.size()) {
                    String value = (String) durationValues.get(updated.selectedIndex);
                    updated.expireTime = value;
                    return;
                } else {
                    updated.expireTime = str;
                    return;
                }
            }
            default:
                StatisticActivity statistic = (StatisticActivity) obj;
                statistic.subscription.select(index);
                Log.d("####", "onItemClick: " + index);
                // This runnable carries the selected index as well as code 8 and this handler.
                new Handler().postDelayed(new pager.ActionRunnable(index, 8, this), (long) 100);
                return;
        }
    }



    /**
     * Refills the chart. The value i is shown as the bold center number and also chooses the hole:
     * radius 100 with a gray hole colour when i is 0, radius 75 otherwise. The method builds a
     * data set from the given entries and colours, with values drawn and value lines off, and sets
     * a label formatter and the center text. It then redraws and animates the renderer's phaseY
     * from 0 to 1 over one second with ease-in-out.
     */
    public final void updatePieChart(int i, String desc, ArrayList entries, ArrayList colors) {

        PieChart chart = (PieChart) target;

        chart.setDrawHoleEnabled(true);
        if (i == 0) {
            chart.setHoleRadius(100f);
            chart.setHoleColor(AppColors.backgroundGray);
        } else {
            chart.setHoleRadius(75f);
        }

        PieChartDataSet dSet = new PieChartDataSet(entries);
        dSet.colors = colors;
        dSet.drawValues = true;
        dSet.valueTextSize = ChartUtils.dpToPixel(12.0f);
        dSet.init();
        dSet.valueTypeface = Typeface.DEFAULT;
        dSet.shiftFactor = 0.3f;
        dSet.segmentOffsetFactor = 0.2f;
        dSet.sliceSpaceDistance = 80.0f;
        dSet.valueLineColor = AppColors.valueLineColor;
        dSet.valuePosition = 2;
        dSet.drawValueLines = false;
        dSet.valueLineWidth = ChartUtils.dpToPixel(2.0f);
        dSet.valueLineOffset = ChartUtils.dpToPixel(5.0f);

        ChartDataBase pSet = new PieChartData(dSet);
        pSet.setValueFormatter(new AxisLabelFormatter(chart));
        // The center text is the number, a line break, then desc, so span.length() minus the
        // caption length is where the number ends. For i=12 and desc "Cases" the text has 8
        // characters and the caption 6, so [0,2) becomes bold black at 1.5x and [2,8) gray at
        // 0.8x.
        Object caption = "\n" + desc;
        SpannableString span = new SpannableString(String.valueOf(i) + caption);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length() - ((String)caption).length(), 0);
        span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span.length() - ((String)caption).length(), 0);
        span.setSpan(new ForegroundColorSpan(AppColors.iosGray), span.length() - ((String)caption).length(), span.length(), 0);
        span.setSpan(new RelativeSizeSpan(0.8f), span.length() - ((String)caption).length(), span.length(), 0);
        span.setSpan(new RelativeSizeSpan(1.5f), 0, span.length() - ((String)caption).length(), 0);

        chart.setCenterText(span);

        chart.setUsePercentValues(true);
        chart.setData(pSet);
        chart.invalidate();

        // Animate the chart in along the Y phase
        EaseInterpolator easeInOut = EasingHolder.easeInOut;
        PieRenderer renderer = chart.E;
        // ObjectAnimator sets phaseY by reflection, so the renderer needs a setPhaseY(float)
        // setter. The renderer's update listener is notified on each animation frame.
        ObjectAnimator obj = ObjectAnimator.ofFloat(renderer, "phaseY", new float[]{0f, 1f});
        obj.setInterpolator(easeInOut);
        obj.setDuration((long) 1000);
        obj.addUpdateListener(renderer.updateListener);
        obj.start();
    }
    /**
     * Handles a permission result with the same logic for three screens: type 11 targets the case
     * reply screen, 16 the account screen and any other type the new DSD screen. With code 100, a
     * grant opens the camera and a denial shows an error dialog with dsd_tip5. With code 200, a
     * denial shows an info dialog with dsd_tip4. A grant under 200, or any other code, does
     * nothing.
     */
    @Override
    public final void onChanged(int n, boolean granted) {
        Object obj = target;
        switch (type) {
            case 11: {
                ErrorDialog errorDialog;
                DialogStyle dialogStyle;
                if (n != 100) {
                    if (n != 200 || granted) {
                        return;
                    }
                    // The global loading state is replaced with a fresh LoadingState before each
                    // dialog is built.
                    AppState.loadingState = new LoadingState();
                    errorDialog = ErrorDialog.create(R.drawable.info, ((CaseReplyActivity) obj).getString(R.string.dsd_tip4));
                    errorDialog.prepare();
                    dialogStyle = new DialogStyle();
                } else {
                    if (granted) {
                        ((CaseReplyActivity) obj).openCamera();
                        return;
                    }
                    AppState.loadingState = new LoadingState();
                    errorDialog = ErrorDialog.create(R.drawable.error, ((CaseReplyActivity) obj).getString(R.string.dsd_tip5));
                    errorDialog.prepare();
                    dialogStyle = new DialogStyle();
                }
                // The dialog is refreshed after the padding style is set and again after the white
                // background and elevation, so show() runs with all of them applied.
                dialogStyle.padding = 16;
                errorDialog.style = dialogStyle;
                errorDialog.refresh();
                errorDialog.setBackgroundColor(AppColors.white);
                errorDialog.elevation = 100.0f;
                errorDialog.refresh();
                errorDialog.show();
                return;
            }
            case 16: {
                ErrorDialog errorDialog;
                DialogStyle dialogStyle;
                if (n != 100) {
                    if (n != 200 || granted) {
                        return;
                    }
                    AppState.loadingState = new LoadingState();
                    errorDialog = ErrorDialog.create(R.drawable.info, ((AccountActivity) obj).getString(R.string.dsd_tip4));
                    errorDialog.prepare();
                    dialogStyle = new DialogStyle();
                } else {
                    if (granted) {
                        ((AccountActivity) obj).openCamera();
                        return;
                    }
                    AppState.loadingState = new LoadingState();
                    errorDialog = ErrorDialog.create(R.drawable.error, ((AccountActivity) obj).getString(R.string.dsd_tip5));
                    errorDialog.prepare();
                    dialogStyle = new DialogStyle();
                }
                dialogStyle.padding = 16;
                errorDialog.style = dialogStyle;
                errorDialog.refresh();
                errorDialog.setBackgroundColor(AppColors.white);
                errorDialog.elevation = 100.0f;
                errorDialog.refresh();
                errorDialog.show();
                return;
            }
            default: {
                ErrorDialog errorDialog;
                DialogStyle dialogStyle;
                if (n != 100) {
                    if (n != 200 || granted) {
                        return;
                    }
                    AppState.loadingState = new LoadingState();
                    errorDialog = ErrorDialog.create(R.drawable.info, ((NewDSDActivity) obj).getString(R.string.dsd_tip4));
                    errorDialog.prepare();
                    dialogStyle = new DialogStyle();
                } else {
                    if (granted) {
                        ((NewDSDActivity) obj).openCamera();
                        return;
                    }
                    AppState.loadingState = new LoadingState();
                    errorDialog = ErrorDialog.create(R.drawable.error, ((NewDSDActivity) obj).getString(R.string.dsd_tip5));
                    errorDialog.prepare();
                    dialogStyle = new DialogStyle();
                }
                dialogStyle.padding = 16;
                errorDialog.style = dialogStyle;
                errorDialog.refresh();
                errorDialog.setBackgroundColor(AppColors.white);
                errorDialog.elevation = 100.0f;
                errorDialog.refresh();
                errorDialog.show();
                return;
            }
        }
    }

    /**
     * Booleans go through the writer's G.
     */
    public final void writeBoolField(int fieldNumber, boolean value) throws IOException {
        ((q)target).G(fieldNumber, value);
    }

    /**
     * Always returns true, marking the submit as handled. Type 19 hides the keyboard, clears
     * focus, trims the query into accountName and, when online and not busy, looks accounts up
     * with a GET request. Other types store the raw query and reload the list with
     * requestAuthList(false).
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        int i = type;
        Object obj = target;
        switch (i) {
            case 19:
                CaseDataFragment.logWithText("onQueryTextSubmit: ", query, "####");
                AddDeviceDataReceiverActivity addData = (AddDeviceDataReceiverActivity) obj;
                addData.hideKeyboard();
                addData.searchView.clearFocus();
                addData.accountName = query.trim();
                AppUtils.getInstance();
                if (!AppUtils.isNetworkConnected()) {
                    AppUtils.showNoInternetToast();
                } else if (!addData.isBusy) {
                    // With no selfhost setting the base stays empty, so the request is only the
                    // query part; for an account abc that is "?key=abc&max=10".
                    String host = CaseDataFragment.readSetting("selfhost");
                    StringBuilder command = new StringBuilder();
                    if (!AppUtils.isBlank(host)) {
                        host = UrlBuilder.join(host, "/cust/factory/find");
                    } else {
                        host = "";
                    }
                    String url = StringFormat.concat(command.append(host).append("?key="), addData.accountName, "&max=10");
                    // The page title is set to the unexpected-error string before the request is
                    // sent.
                    addData.pageTitle = addData.getString(R.string.unexpected_error);
                    // When get returns false, the busy flag is cleared and ActivityActionRunnable
                    // code 5 is posted to the UI thread. A true result leaves the follow-up to the
                    // callback built with code 2.
                    if (!new HttpRequester().get(url, new AddDeviceDataReceiverCallback(addData, 2))) {
                        addData.isBusy = false;
                        addData.runOnUiThread(new ActivityActionRunnable(addData, 5));
                    }
                }
                break;
            default:
                CaseDataFragment.logWithText("onQueryTextSubmit: ", query, "####");
                DeviceBulkExtensionFirstStepActivity bulk = (DeviceBulkExtensionFirstStepActivity) obj;
                bulk.hideKeyboard();
                bulk.searchView.clearFocus();
                bulk.searchKeyword = query;
                bulk.requestAuthList(false);
        }
        return true;
    }

    /**
     * Bytes go through the writer's I.
     */
    public final void writeBytesField(int fieldNumber, ImmutableBytes value) throws IOException {
        ((q)target).I(fieldNumber, value);
    }
    /**
     * Stores the double as its raw IEEE 754 bits, which keeps NaN payloads, and writes them
     * through M like a fixed64; 1.0 becomes 0x3FF0000000000000.
     */
    public final void writeDoubleField(int fieldNumber, double value) throws IOException {
        q writer = (q)target;
        writer.M(fieldNumber, Double.doubleToRawLongBits(value));
    }
    /**
     * Logs the failure with its exception, resets the global loading state and shows a dialog
     * built from the failed, dsd_tip3 and ok strings. Its confirm listener gets code 12 and this
     * handler. The target must be the face screen, which is used as the Context for the string
     * lookups.
     */
    @Override
    public final void onFaceDetectionFailed(Exception e) {
        Log.e("####", "Face detection failed.", e);
        AppState.loadingState = new LoadingState();
        Object obj_ = target;
        Context context = (FaceActivity) obj_;
        MessageDialog failed = MessageDialog.create(context.getString(R.string.failed), context.getString(R.string.dsd_tip3), context.getString(R.string.ok));
        failed.confirmListener = new DsdDialogConfirmListener(12, this);
        DialogStyle style = new DialogStyle();
        style.padding = 16;
        failed.show(style);
    }
    /**
     * Action 0 copies the question text to the clipboard unless it is blank. Action 1 takes the
     * first message whose id matches ignoring case and deletes its row from tb_chat_message, using
     * the id as a bind argument. The delete runs only when the id is non-blank and a writable
     * database is returned. The method then removes that position from the adapter. Any other
     * action does nothing.
     */
    @Override
    public final void onMenuAction(int n) {
        Object obj = target;
        if (n == 0) {
            ChatMessageViewHolder holder = (ChatMessageViewHolder) obj;
            String action = holder.askView.getText().toString();
            if (!AppUtils.isBlank(action)) {
                ClipboardManager clipboard = (ClipboardManager) holder.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied text", action);
                clipboard.setPrimaryClip(clip);
                return;
            }
        } else if (n == 1) {
            ChatMessageViewHolder holder = (ChatMessageViewHolder) obj;
            String messageId = holder.message.id;
            AIAssistantActivity assistant = holder.activity;
            if (!AppUtils.isBlank(messageId)) {
                int index = -1;
                for (int i = 0; i < assistant.messages.size(); i++) {
                    if (((PendingMessage)assistant.messages.get(i)).id.equalsIgnoreCase(messageId)) {
                        index = i;
                        break;
                    }
                }
                PendingMessage message = (PendingMessage)assistant.messages.get(index);
                SQLiteOpenHelper caseReplyDb = CaseReplyDbHelper.getInstance();
                String id = message.id;
                if (!AppUtils.isBlank(id)) {
                    SQLiteDatabase db = caseReplyDb.getWritableDatabase();
                    if (db != null) {
                        db.execSQL("delete from tb_chat_message where messageId=?", new String[]{id});
                    }
                }
                assistant.adapter.removeItem(index);
            }

        }
    }
    /**
     * Only logs; both branches are identical, so type has no effect here.
     */
    @Override
    public final void onClose2() {
        switch (type) {
            case 15:
                Log.d("####", "onClose");
                break;
            default:
                Log.d("####", "onClose");
        }
    }
    /**
     * Enum numbers take the same O path as int32.
     */
    public final void writeEnumField(int fieldNumber, int value) throws IOException {
        ((q)target).O(fieldNumber, value);
    }
    /**
     * Sfixed32 is written exactly like fixed32, through K.
     */
    public final void writeSFixed32Field(int fieldNumber, int value) throws IOException {
        ((q)target).K(fieldNumber, value);
    }
    /**
     * Sfixed64 is written exactly like fixed64, through M.
     */
    public final void writeSFixed64Field(int fieldNumber, long value) throws IOException {
        ((q)target).M(fieldNumber, value);
    }
    /**
     * ZigZag-encodes the value before handing it to V: the sign bit spread by the arithmetic shift
     * is XORed with the value doubled. This maps -1 to 1, 1 to 2 and -2 to 3, so small negative
     * numbers stay small.
     */
    public final void writeSInt32Field(int fieldNumber, int value) throws IOException {
        ((q)target).V(fieldNumber, (value >> 31) ^ (value << 1));
    }
    /**
     * The 64-bit ZigZag form, shifting by 63; the result goes to X, the same call the plain int64
     * path uses.
     */
    public final void writeSInt64Field(int fieldNumber, long value) throws IOException {
        ((q)target).X(fieldNumber, (value >> 63) ^ (value << 1));
    }
    /**
     * Uint32 passes the int unchanged to V, whereas int32 uses O.
     */
    public final void writeUInt32Field(int fieldNumber, int value) throws IOException {
        ((q)target).V(fieldNumber, value);
    }
    /**
     * Uint64 and int64 are written identically through X.
     */
    public final void writeUInt64Field(int fieldNumber, long value) throws IOException {
        ((q)target).X(fieldNumber, value);
    }
    /**
     * Stores the float as its raw bits and writes them through K like a fixed32; 1.0f becomes
     * 0x3F800000.
     */
    public final void writeFloatField(int fieldNumber, float value) throws IOException {
        q writer = (q)target;
        writer.K(fieldNumber, Float.floatToRawIntBits(value));
    }
    /**
     * The schema's h writes the message between the start and end tags. It receives writer.c, the
     * handler the q constructor stored, rather than the writer itself.
     */
    public final void writeGroupField(int fieldNumber, MessageFieldWriter schema, Object value) throws IOException {
        q writer = (q)target;
        ProtoMessage message = (ProtoMessage) value;
        // Groups are framed by a start tag (3) and an end tag (4)
        writer.U(fieldNumber, 3);
        schema.h(message, writer.c);
        writer.U(fieldNumber, 4);
    }
}
