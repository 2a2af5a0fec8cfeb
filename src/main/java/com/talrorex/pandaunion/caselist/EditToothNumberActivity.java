/*
 * Edits the tooth notation of one ToothRecord. onCreate chooses the record. When the intent extra
 * "is_new_issue" is true it takes AppState.recordList; otherwise it takes the history entry at
 * AppState.selectedIndex, and it finishes at once if history is empty or the index is past its
 * end. The record's tags are copied into selectedTags, which updateTagsLayout draws as colored
 * chips. A TouchWebView loads the local tooth chart page, with a ToothSelectionBridge exposed to
 * it, and a reset button goes below it. selectedTags is a working copy: only onClickRightButton
 * writes it back into the record, and then it finishes.
 */
package com.talrorex.pandaunion.caselist;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.NavigationRequestCallback;

import kotlin.collections.CollectionsKt;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.TouchWebView;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;
import com.google.android.flexbox.FlexboxLayout;


import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import app.caselist.listeners.AppState;
import app.caselist.listeners.ClickDispatcher2;
import app.caselist.listeners.MultiWebViewClient;
import app.caselist.listeners.ToothRecord;
import app.caselist.listeners.ToothSelectionBridge;

import app.support.AppColors;
import app.support.AppUtils;

public final class EditToothNumberActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public AppState appState;
    /**
     * The record being edited, set once in onCreate; getCurrentIssue throws if it is read earlier.
     */
    public ToothRecord currentIssue;
    /**
     * Replaced by a new FlexboxLayout on every updateTagsLayout call, and kept inside
     * tagsLayoutContainer after the label.
     */
    public FlexboxLayout tagsLayout;
    public LinearLayout contentLayout;
    public TouchWebView webView;
    public LinearLayout tagsLayoutContainer;
    public Button resetButton;
    /**
     * Duplicate tags collapse to one entry. updateTagsLayout casts each element to String, so the
     * set must hold only strings.
     */
    public final LinkedHashSet selectedTags = new LinkedHashSet();

    /**
     * Rebuilds the chips from scratch: it removes the old flexbox, creates a new one and adds one
     * chip per tag in sorted order. Sorting compares strings, for example {"21", "11", "2"} shows
     * as 11, 2, 21. tagsLayoutContainer must already exist, or the call throws.
     */
    public final void updateTagsLayout() {
        FlexboxLayout oldLayout = this.tagsLayout;
        if (oldLayout != null) {
            LinearLayout container = this.tagsLayoutContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagsLayoutContainer");
                throw null;
            }

            container.removeView(oldLayout);
            this.tagsLayout = null;
        }

        // This is always true at this point, because the branch above nulls the field, so each
        // call builds a fresh layout.
        if (this.tagsLayout == null) {
            FlexboxLayout flexbox = new FlexboxLayout(this, null);
            ViewGroup.MarginLayoutParams flexboxParams = new ViewGroup.MarginLayoutParams(-1, -2);
            flexboxParams.setMargins(0, AppUtils.dpToPx(0), 0, 0);
            flexbox.setLayoutParams(flexboxParams);
            // Direction 0 is ROW, wrap 1 is WRAP, justify and align-items 0 are FLEX_START,
            // align-content 3 is SPACE_BETWEEN, and divider mode 7 combines beginning, middle and
            // end.
            flexbox.setFlexDirection(0);
            flexbox.setFlexWrap(1);
            flexbox.setJustifyContent(0);
            flexbox.setAlignItems(0);
            flexbox.setAlignContent(3);
            this.tagsLayout = flexbox;
            flexbox.setShowDivider(7);
            LinearLayout container = this.tagsLayoutContainer;
            if (container == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagsLayoutContainer");
                throw null;
            }

            FlexboxLayout newLayout = this.tagsLayout;
            Intrinsics.checkNotNull(newLayout);
            container.addView(newLayout);
        }

        // sorted returns a new list, so selectedTags itself keeps its insertion order.
        Iterable tags = (Iterable) CollectionsKt.sorted(this.selectedTags);
        Iterator iterator = tags.iterator();

        while (iterator.hasNext()) {
            String tagText = (String) iterator.next();
            TextView chip = new TextView(this);
            // The chip is 26dp tall on tablets and 20dp on phones; its layout params below repeat
            // the same height.
            chip.setHeight(AppUtils.isTablet() ? AppUtils.dpToPx(26) : AppUtils.dpToPx(20));
            chip.setTextSize(AppUtils.isTablet() ? 18.0F : 14.0F);
            int padding = AppUtils.dpToPx(4);
            chip.setPadding(padding, 0, padding, 0);
            chip.setGravity(48);
            chip.setText(tagText);
            CharSequence messageText = chip.getText();
            Log.d("updateTagsLayout", messageText.toString());
            chip.setTextColor(-1);
            GradientDrawable chipBackground = new GradientDrawable();
            chipBackground.setCornerRadius((float) 9);
            // Every chip takes the current record's color; the corner radius of 9 is in raw
            // pixels.
            chipBackground.setColor(getCurrentIssue().getColor());
            chip.setBackground(chipBackground);
            int margin = AppUtils.dpToPx(5);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(-2, AppUtils.isTablet() ? AppUtils.dpToPx(26) : AppUtils.dpToPx(20));
            // Margins only on the left and top (5dp), so wrapped chips keep spacing from the chips
            // before and above them.
            params.setMargins(margin, margin, 0, 0);
            chip.setLayoutParams(params);
            FlexboxLayout layout = this.tagsLayout;
            if (layout != null) {
                layout.addView(chip);
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_tooth_number);
        this.appState = AppState.instance;
        boolean isNew = this.getIntent().getBooleanExtra("is_new_issue", false);
        this.getAppState();
        ToothRecord issue;
        // For an existing record the list must be non-empty and selectedIndex below its size. For
        // example, with 3 entries and selectedIndex 3 the activity finishes without building any
        // views.
        if (!isNew) {
            ArrayList history = AppState.history;
            if (history.isEmpty()) {
                this.finish();
                return;
            }

            this.getAppState();
            int index = AppState.selectedIndex;
            this.getAppState();
            if (index >= history.size()) {
                this.finish();
                return;
            }

            this.getAppState();
            this.getAppState();
            issue = (ToothRecord) history.get(AppState.selectedIndex);
        } else {
            // A new record is the shared AppState.recordList object itself, so Done writes
            // straight into it.
            issue = AppState.recordList;
        }

        // Throws if the chosen record is null, for example a null entry in history.
        Intrinsics.checkNotNullParameter(issue, "<set-?>");
        this.currentIssue = issue;
        ScrollView scrollView = (ScrollView) this.findViewById(R.id.scrollview);
        this.contentLayout = (LinearLayout) this.findViewById(R.id.contentView);
        String navigationTitle = this.getString(R.string.edit_tooth_number);
        Intrinsics.checkNotNullExpressionValue(navigationTitle, "getString(R.string.edit_tooth_number)");
        NavigationBar navigationBar = (NavigationBar) this.findViewById(R.id.navigation_bar);
        navigationBar.setup(new NavigationRequestCallback(9, this));
        navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
        // The back-arrow button is hidden; "Cancel" and "Done" text in iosBlue take its place, on
        // a transparent (0) bar. The title is set only when the string is non-empty.
        navigationBar.hideView(R.id.left_button);
        String cancelText = this.getString(R.string.cancel);
        int navTextColor = AppColors.iosBlue;
        navigationBar.setLeftText(navTextColor, cancelText);
        navigationBar.setRightText(navTextColor, this.getString(R.string.done));
        navigationBar.setBackgroundColor(0);
        if (!AppUtils.isEmpty(navigationTitle)) {
            navigationBar.setTitle(navigationTitle);
        }

        this.r();
        // Fills the working set before updateTagsLayout draws it, so the first chips show the
        // record's existing tags.
        this.selectedTags.addAll(this.getCurrentIssue().tags);
        this.getCurrentIssue();
        LinearLayout tagsRow = new LinearLayout(this);
        tagsRow.setOrientation(0);
        // The notation row is a fixed 120dp tall, with 12dp start and top margins, and holds the
        // label followed by the flexbox.
        LinearLayout.LayoutParams tagsRowParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(120));
        int margin = AppUtils.dpToPx(12);
        tagsRowParams.setMargins(margin, margin, 0, 0);
        tagsRow.setLayoutParams(tagsRowParams);
        tagsRow.setGravity(48);
        this.tagsLayoutContainer = tagsRow;
        String labelText = this.getString(R.string.notation) + ":";
        int color = AppColors.black;
        float labelSize = AppUtils.isTablet() ? 24.0F : 20.0F;
        Intrinsics.checkNotNullParameter(labelText, "text");
        TextView label = new TextView(this);
        label.setText(labelText);
        label.setTextColor(color);
        label.setTextSize(labelSize);
        label.setTypeface(null, 1);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        label.setLayoutParams(labelParams);
        LinearLayout.LayoutParams labelMarginParams = new LinearLayout.LayoutParams(-2, -2);
        labelMarginParams.setMargins(0, 0, AppUtils.dpToPx(6), 0);
        labelMarginParams.gravity = 48;
        label.setLayoutParams(labelMarginParams);
        LinearLayout labelContainer = this.tagsLayoutContainer;
        if (labelContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tagsLayoutContainer");
            throw null;
        }
        labelContainer.addView(label);
        LinearLayout tagsContent = this.contentLayout;
        if (tagsContent != null) {
            LinearLayout tagsContainer = this.tagsLayoutContainer;
            if (tagsContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tagsLayoutContainer");
                throw null;
            }
            tagsContent.addView(tagsContainer);
        }

        // Must run after tagsLayoutContainer is assigned and added, because updateTagsLayout adds
        // its flexbox to that container.
        this.updateTagsLayout();
        // A transparent gap of 60dp on tablets and 40dp on phones between the chips and the tooth
        // chart.
        View spacer = new TextView(this);
        spacer.setBackgroundColor(AppColors.transparent);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(AppUtils.isTablet() ? 60 : 40));
        spacer.setLayoutParams(spacerParams);
        LinearLayout spacerContent = this.contentLayout;
        if (spacerContent != null) {
            spacerContent.addView(spacer);
        }

        // The chart is full width and 500dp tall on tablets, 400dp on phones.
        int webViewHeight = AppUtils.dpToPx(AppUtils.isTablet() ? 500 : 400);
        this.webView = new TouchWebView(this, null);
        TouchWebView wv = this.webView;
        if (wv != null) {
            wv.setLayoutParams(new ViewGroup.LayoutParams(-1, webViewHeight));
            LinearLayout webContent = this.contentLayout;
            if (webContent != null) {
                webContent.addView(wv);
            }

            WebSettings settings = wv.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "wv.settings");
            // JavaScript and DOM storage are turned on so the chart page's script can run and call
            // the bridge registered below.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
            // The page's JavaScript reaches this bridge under the global name "AndroidApp".
            wv.addJavascriptInterface(new ToothSelectionBridge(this), "AndroidApp");
            MultiWebViewClient client = new MultiWebViewClient(4, this);
            wv.setWebViewClient(client);
            wv.loadUrl("file:///android_asset/www/fdi_edit.html");
        }

        // The reset row is 70dp tall on tablets and 50dp on phones, 80dp below the chart, and
        // centers its content.
        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(0);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(AppUtils.isTablet() ? 70 : 50));
        buttonParams.setMargins(0, AppUtils.dpToPx(80), 0, 0);
        buttonRow.setLayoutParams(buttonParams);
        buttonRow.setGravity(17);
        LinearLayout buttonContent = this.contentLayout;
        if (buttonContent != null) {
            buttonContent.addView(buttonRow);
        }

        Button resetButton = new Button(this);
        resetButton.setText(this.getString(R.string.reset));
        resetButton.setAllCaps(false);
        resetButton.setTextColor(-1);
        resetButton.setTextSize(AppUtils.isTablet() ? 30.0F : 20.0F);
        resetButton.setGravity(17);
        resetButton.setPadding(0, 0, 0, 0);
        GradientDrawable resetBackground = new GradientDrawable();
        resetBackground.setShape(0);
        // As with the other rounded buttons, the radius equals half the height (22dp of 44dp, 30dp
        // of 60dp), so the ends are fully round.
        float cornerRadius = (float) AppUtils.dpToPx(AppUtils.isTablet() ? 30 : 22);
        resetBackground.setCornerRadius(cornerRadius);
        resetBackground.setColor(AppColors.brandColor);
        resetButton.setBackground(resetBackground);
        int buttonWidth = AppUtils.dpToPx(AppUtils.isTablet() ? 120 : 100);
        int buttonHeight = AppUtils.dpToPx(AppUtils.isTablet() ? 60 : 44);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        params.gravity = 17;
        resetButton.setLayoutParams(params);
        this.resetButton = resetButton;
        resetButton.setOnClickListener(new ClickDispatcher2(3, this));
        Button reset = this.resetButton;
        if (reset == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resetBtn");
            throw null;
        }
        buttonRow.addView(reset);
    }

    /** "Done" (the navigation bar's right button): the picked teeth become the record's notation. */
    @Override
    public void onClickRightButton(View view) {
        // Clearing before adding replaces the record's tags instead of merging. The result keeps
        // selectedTags' insertion order, not the sorted order the chips show.
        getCurrentIssue().tags.clear();
        getCurrentIssue().tags.addAll(selectedTags);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException if onCreate has not assigned the record
     * yet; the throw null is never reached.
     */
    public final ToothRecord getCurrentIssue() {
        ToothRecord issue = this.currentIssue;
        if (issue == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentIssue");
            throw null;
        }
        return issue;
    }

    /**
     * Reports the missing field as "reportData"; the repeated calls in onCreate use it only as
     * this check and discard the result.
     */
    public final AppState getAppState() {
        AppState state = this.appState;
        if (state == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reportData");
            throw null;
        }
        return state;
    }

}
