/*
 * Builds the diagnosis-report editing screen. onCreate inflates the layout, takes the shared
 * AppState instance and sets up the navigation bar. It then adds a section heading made of a dot
 * and a text, and pins a "next" button in the bottom container over a translucent white
 * background. Each heading and each row value added through addRow is revealed by typeText, which
 * clears the TextView and runs typeTextQuick in a coroutine on typingScope, passing a completion
 * callback wrapped in ActionCallback. onDestroy cancels typingScope, so typing coroutines still
 * running stop when the activity goes away.
 */
package com.talrorex.pandaunion.caselist;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.NavigationRequestCallback;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import app.action.ActionCallback;
import app.caselist.listeners.AppState;
import app.caselist.listeners.ClickDispatcher2;
import app.caselist.listeners.DiagnosisOptionAction;
import app.caselist.listeners.TypeTextQuickKt;
import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import coroutine.AppCoroutineScopes;

import launch.CoroutineLauncher;

public final class DiagnosisEditActivity extends BaseActivity {
    /**
     * Assigned from AppState.instance in onCreate; read it through getReportData, which throws if
     * it is still unset.
     */
    public AppState appState;
    public LinearLayout contentLayout;
    public EditText editText;
    public Button nextButton;
    public boolean isDirty;
    public FrameLayout bottomView;
    /**
     * The scope is bound to the main dispatcher, so typing coroutines run on the UI thread, where
     * they may update TextViews; it is shared by every typeText call and cancelled as a whole in
     * onDestroy.
     */
    private final CoroutineScope typingScope = CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher);

    /**
     * Same as addRow with no extra spacing (0L); action becomes the completion callback of the
     * value's typing animation.
     */
    public static void addSimpleRow(DiagnosisEditActivity activity, String label, String value, DiagnosisOptionAction action) {
        activity.addRow(label, value, 0L, action);
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException, naming "reportData", if called before
     * onCreate assigns the field; the throw null after it is never reached.
     */
    public final AppState getReportData() {
        AppState state = this.appState;
        if (state == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reportData");
            throw null;
        }
        return state;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_diagnosis_edit);
        this.appState = AppState.instance;
        ScrollView scrollView = (ScrollView) this.findViewById(R.id.scrollview);
        this.contentLayout = (LinearLayout) this.findViewById(R.id.contentView);
        View bottom = this.findViewById(R.id.bottom);
        // Throws if the layout has no R.id.bottom view, so the cast and later uses of bottomView
        // never see null.
        Intrinsics.checkNotNullExpressionValue(bottom, "findViewById(R.id.bottom)");
        this.bottomView = (FrameLayout) bottom;
        NavigationBar title = (NavigationBar) this.findViewById(R.id.navigation_bar);
        this.navigationBar = title;
        // findViewById may return null, so the bar is only configured when the layout contains it;
        // the right button is hidden, leaving the back arrow and title.
        if (title != null) {
            title.setup(new NavigationRequestCallback(7, this));
            title.setLeftIcon(this, R.drawable.back_arrow2);
            title.setBackgroundColor(AppColors.white);
            String notationText = this.getString(R.string.edit_diagnosis_report);
            title.setTitle(notationText);
            title.hideView(R.id.right_button);
        }

        String caseInformation = this.getString(R.string.case_information);
        Intrinsics.checkNotNullExpressionValue(caseInformation, "getString(R.string.case_information)");
        DiagnosisOptionAction action = new DiagnosisOptionAction(this, 3);
        // Heading text is 26sp on tablets and 20sp on phones.
        float titleSize = AppUtils.isTablet() ? 26.0F : 20.0F;
        // Section title: a small round dot followed by the typed-in heading
        LinearLayout titleRow = new LinearLayout(this);
        // Orientation 0 is HORIZONTAL and gravity 16 is CENTER_VERTICAL, so the dot lines up with
        // the middle of the heading text.
        titleRow.setOrientation(0);
        LinearLayout.LayoutParams titleRowParams = new LinearLayout.LayoutParams(-2, -2);
        int verticalMargin = AppUtils.dpToPx(12);
        titleRowParams.setMargins(0, verticalMargin, 0, verticalMargin);
        titleRow.setLayoutParams(titleRowParams);
        titleRow.setGravity(16);
        View dot = new View(this);
        // The dot is 16 by 16 raw pixels, not dp, while its end margin is converted with dpToPx;
        // shape 1 below is OVAL.
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(16, 16);
        dotParams.setMarginEnd(AppUtils.dpToPx(6));
        dot.setLayoutParams(dotParams);
        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(1);
        int textColor = AppColors.black;
        dotDrawable.setColor(textColor);
        dot.setBackground(dotDrawable);
        titleRow.addView(dot);
        TextView titleView = createTextView(this, caseInformation, textColor, titleSize, false);
        titleRow.addView(titleView);
        // The TextView must already hold its full text, because typeText reads it back and then
        // clears it before animating.
        this.typeText(titleView, 0L, new ActionCallback(action, 7));
        LinearLayout content = this.contentLayout;
        if (content != null) {
            content.addView(titleRow);
        }

        Button button = new Button(this);
        button.setText(this.getString(R.string.next));
        button.setAllCaps(false);
        // -1 is opaque white (0xFFFFFFFF); gravity 17 is CENTER and shape 0 is RECTANGLE.
        button.setTextColor(-1);
        button.setTextSize(AppUtils.isTablet() ? 30.0F : 20.0F);
        button.setGravity(17);
        button.setPadding(0, 0, 0, 0);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(0);
        // The radius is half the button height (22dp of 44dp on phones, 30dp of 60dp on tablets),
        // which gives the button fully rounded ends.
        int cornerRadius = AppUtils.dpToPx(AppUtils.isTablet() ? 30 : 22);
        backgroundDrawable.setCornerRadius((float) cornerRadius);
        backgroundDrawable.setColor(AppColors.brandColor);
        button.setBackground(backgroundDrawable);
        int buttonWidth = AppUtils.isTablet() ? AppUtils.dpToPx(260) : AppUtils.dpToPx(200);
        int buttonHeight = AppUtils.dpToPx(AppUtils.isTablet() ? 60 : 44);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.gravity = 17;
        button.setLayoutParams(buttonParams);
        this.nextButton = button;
        button.setOnClickListener(new ClickDispatcher2(1, this));
        FrameLayout bottomContainer = this.bottomView;
        if (bottomContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomView");
            throw null;
        }
        Button next = this.nextButton;
        if (next == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nextBtn");
            throw null;
        }
        bottomContainer.addView(next);
        FrameLayout bottomBackground = this.bottomView;
        if (bottomBackground == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomView");
            throw null;
        }
        // Alpha 200 of 255 makes the bottom strip about 78% opaque white, so content scrolled
        // under it stays faintly visible.
        bottomBackground.setBackgroundColor(Color.argb(200, 255, 255, 255));
    }

    @Override
    public final void onDestroy() {
        // The scope is cancelled before super.onDestroy, so no typing coroutine keeps writing into
        // views of the destroyed activity.
        CoroutineScopeKt.cancel(this.typingScope, null);
        super.onDestroy();
    }

    /**
     * Appends one horizontal row of a bold label and a plain value to contentLayout, in call
     * order, and drops it if contentLayout is null. Margins are 12dp at the start, 6dp at the
     * bottom, and 4dp at the top on tablets only. Only the value is animated: customSpacingBefore
     * is passed to typeTextQuick and open is wrapped as the completion.
     */
    public final void addRow(String label, String value, long customSpacingBefore, Function0 open) {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(0);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-2, -2);
        int marginStart = AppUtils.dpToPx(12);
        int marginTop = AppUtils.isTablet() ? AppUtils.dpToPx(4) : 0;
        int marginEnd = 0;
        int marginBottom = AppUtils.dpToPx(6);
        containerParams.setMargins(marginStart, marginTop, marginEnd, marginBottom);
        container.setLayoutParams(containerParams);
        container.setGravity(16);
        TextView labelView = createTextView(this, label, AppColors.black, AppUtils.isTablet() ? 20.0F : 16.0F, true);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.setMargins(0, 0, AppUtils.dpToPx(6), 0);
        labelParams.gravity = 48;
        labelView.setLayoutParams(labelParams);
        container.addView(labelView);
        TextView valueView = createTextView(this, value, AppColors.black, AppUtils.isTablet() ? 20.0F : 16.0F, false);
        container.addView(valueView);
        this.typeText(valueView, customSpacingBefore, new ActionCallback(open, 6));
        LinearLayout content = this.contentLayout;
        if (content != null) {
            content.addView(container);
        }
    }

    /**
     * Captures the current text before clearing the view, then launches typeTextQuick on
     * typingScope with that text, the spacing value and the completion. Every call starts its own
     * coroutine, so rows added one after another animate concurrently.
     */
    public final void typeText(TextView textView, long customSpacingBefore, Function0 completion) {
        CharSequence fullText = textView.getText();
        textView.setText("");
        MainCoroutineDispatcher scope = AppCoroutineScopes.uiScope;
        CoroutineLauncher.launch(this.typingScope, null, (Function2) (s, c) -> TypeTextQuickKt.typeTextQuick(fullText, textView, customSpacingBefore, completion, (Continuation) c), 3);
    }

    /**
     * Sizes are in sp, because setTextSize(float) uses that unit; typeface style 1 is BOLD, and
     * both dimensions are WRAP_CONTENT.
     */
    public static TextView createTextView(DiagnosisEditActivity activity, String text, int color, float size, boolean bold) {
        // Fails fast on a null activity
        activity.getClass();
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(size);
        if (bold) {
            textView.setTypeface(null, 1);
        }

        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(-2, -2);
        textView.setLayoutParams(spaceParams);
        return textView;
    }

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }
}
