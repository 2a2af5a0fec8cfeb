/*
 * Builds the diagnosis report editing screen in code and animates its text in. onCreate takes the
 * static AppState.instance as report data and sets up the navigation bar. It then adds a header
 * row whose label is typed in by typeText, places previous and next buttons in the bottom frame,
 * and registers a layout listener on contentView. Text rows come from createTextView and are
 * revealed by typeText, which runs typeTextSlow inside typingScope. selectPosition builds and
 * shows one of three option menus, each held in its own field and closed through dismissMenu.
 * onDestroy cancels typingScope and dismisses every menu.
 */
package com.talrorex.pandaunion.caselist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.NavigationRequestCallback;

import app.action.ActionCallback;
import app.caselist.listeners.AppState;
import app.caselist.listeners.CrowdingChoiceHandler;
import app.caselist.listeners.CrowdingOptionsBuilder;
import app.caselist.listeners.DiagnosisClickListener2;
import app.caselist.listeners.DiagnosisEditClickListener;
import app.caselist.listeners.KeyboardVisibilityListener;
import app.caselist.listeners.TypeTextSlowKt;
import app.caselist.listeners.ViewStyleConfig;
import checks.NullChecks;
import coroutine.AppCoroutineScopes;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import launch.CoroutineLauncher;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuItem;
import app.ui.widgets.PowerMenuBuilder;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineScope;
import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.util.NavigationBar;

import java.util.ArrayList;

public final class DiagnosisEdit2Activity extends BaseActivity {
  public static final int DEFAULT_MODE = 0;
  /**
   * Scope on the main dispatcher that owns every typing coroutine started by typeText; onDestroy
   * cancels it so typing stops with the activity.
   */
  private final CoroutineScope typingScope = CoroutineScopeKt.CoroutineScope(MainDispatcherLoader.dispatcher);
  /**
   * Set in onCreate to the static AppState.instance reference, not a copy; getDiagnosisState is
   * the checked accessor.
   */
  public AppState reportData;
  /**
   * Column that rows are added to; it is null when the layout lacks R.id.contentView, so each use
   * checks it first.
   */
  public LinearLayout contentView;
  public FrameLayout bottomView;
  public Button previousBtn;
  public Button nextBtn;
  public boolean isNavigating;
  /**
   * One field per menu slot: positions 1 and 2 are the crowding menus and 3 is the coverage menu;
   * dismissMenu nulls each after closing it.
   */
  public ActionMenu menuCrowding1;
  public ActionMenu menuCrowding2;
  public ActionMenu menuCoverage;
  public TextView upperLeftView;
  public TextView lowerLeftView;
  public TextView overlayView;
  public EditText coverEditText;
  public ImageButton tipBtn;
  public final ArrayList pendingSections = new ArrayList();

  public static TextView addTextRow(DiagnosisEdit2Activity activity, ViewStyleConfig tt) {
    TextView tv = activity.createTextView(tt.label, tt.color, tt.textSize, tt.bold, tt.italic);
    if (tt.gravity > 0 || tt.lines > 0) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
      params.setMargins(AppUtils.dpToPx(tt.gravity), AppUtils.dpToPx(tt.lines), 0, AppUtils.dpToPx(tt.lines));
      tv.setLayoutParams(params);
    }
    LinearLayout container = activity.contentView;
    if (container != null) {
        container.addView(tv);
    }
    activity.typeText(tv, 0L, new CrowdingOptionsBuilder(activity, 1));
    return tv;
  }

  // Clears the text and types it back in with a coroutine, then runs the given action
  public final void typeText(TextView tv, long l, Function0 dg) {
    // The text is captured before clearing so the coroutine has the full string to type back. l
    // and dg go unchanged to typeTextSlow, and the launch runs inside typingScope so onDestroy can
    // cancel it.
    CharSequence cc = tv.getText();
    tv.setText("");
    MainCoroutineDispatcher dispatcher = AppCoroutineScopes.main;
    CoroutineLauncher.launch(typingScope, null, (Function2) (s, c) -> TypeTextSlowKt.typeTextSlow(cc, tv, l, dg, (Continuation) c), 3);
  }

  // Adds an empty 8 dp row to contentView, separating a section title from its value
  public final void addSpacer() {
    View spacer = new View(this);
    // -1 is MATCH_PARENT, so the spacer spans the full width.
    spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(8)));
    LinearLayout container = contentView;
    if (container != null) {
      container.addView(spacer);
    }
  }

  /**
   * Throws through NullChecks when text is null, and -2 is WRAP_CONTENT for both sides. With isTag
   * set, the view gets a rounded gray background, 8 dp horizontal and 6 dp vertical padding, and a
   * down-arrow drawable on its right with an 8 dp gap. Together these give it a drop-down look.
   * setTextSize with a float uses sp.
   */
  public final TextView createTextView(String text, int color, float textSize, boolean bold, boolean isTag) {
    NullChecks.checkNotNullParameter("text", text);
    TextView tv = new TextView(this);
    tv.setText(text);
    tv.setTextColor(color);
    tv.setTextSize(textSize);
    tv.setGravity(Gravity.CENTER_VERTICAL);
    if (bold) tv.setTypeface(null, Typeface.BOLD);

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
    tv.setLayoutParams(lp);
    if (isTag) {
      GradientDrawable gd = new GradientDrawable();
      gd.setShape(GradientDrawable.RECTANGLE);
      gd.setCornerRadius((float) AppUtils.dpToPx(4));
      gd.setColor(AppColors.backgroundGray);
      tv.setBackground(gd);
      tv.setPadding(AppUtils.dpToPx(8), AppUtils.dpToPx(6), AppUtils.dpToPx(8), AppUtils.dpToPx(6));
      tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
      tv.setCompoundDrawablePadding(AppUtils.dpToPx(8));
    }
    return tv;
  }

  // 0 dismisses every menu, 1 to 3 only the matching one
  public final void dismissMenu(int position) {
    // Each branch returns right after closing its own menu when position names it, while position
    // 0 falls through all three. Example: position 2 skips the first block, closes menuCrowding2
    // and returns. Values outside 0 to 3 close nothing.
    if (position == 0 || position == 1) {
      if (menuCrowding1 != null) {
        menuCrowding1.dismiss();
        // Nulled so selectPosition builds a new menu on its next call for this slot.
        menuCrowding1 = null;
      }
      if (position == 1) {
        return;
      }
    }
    if (position == 0 || position == 2) {
      if (menuCrowding2 != null) {
        menuCrowding2.dismiss();
        menuCrowding2 = null;
      }
      if (position == 2) {
        return;
      }
    }
    if (position == 0 || position == 3) {
      if (menuCoverage != null) {
        menuCoverage.dismiss();
        menuCoverage = null;
      }
    }
  }

  public final FrameLayout getBottomView() {
    FrameLayout frameLayout = bottomView;
    // The method never returns null: either the helper throws, or throw null raises a
    // NullPointerException. Calling it before onCreate assigns bottomView fails this way.
    if (frameLayout == null) {
      NullChecks.throwUninitializedPropertyAccessException("bottomView");
      throw null;
    } 
    return frameLayout;
  }

  public final AppState getDiagnosisState() {
    AppState caseInfo = reportData;
    // Same guard for reportData, which stays null until onCreate.
    if (caseInfo == null) {
      NullChecks.throwUninitializedPropertyAccessException("reportData");
      throw null;
    } 
    return caseInfo;
  }

  /**
   * Shared settings for all three menus. The menu stays open after a choice because
   * dismissOnSelect is false, and items are selectable. Chosen items show black text on white, and
   * unchosen ones black text on the gray background.
   */
  private ActionMenu buildMenu(ArrayList<ActionMenuItem> options) {
    PowerMenuBuilder builder = new PowerMenuBuilder(this);
    builder.addItems(options);
    builder.iconSize = 800;
    builder.iconTint = 1;
    builder.icon = new ColorDrawable(AppColors.separatorColor);
    builder.textSize = 5;
    builder.cornerRadius = 10.0F;
    builder.cornerRadiusEnd = 10.0F;
    builder.selectedTextColor = Color.BLACK;
    builder.textGravity = Gravity.LEFT;
    builder.textSizeSp = 16;
    builder.typeface = Typeface.DEFAULT;
    builder.selectedBackgroundColor = Color.WHITE;
    builder.dismissOnSelect = false;
    builder.showIcon = true;
    builder.textSize = 12;
    builder.selectable = true;
    builder.unselectedTextColor = AppColors.black;
    builder.unselectedBackgroundColor = AppColors.backgroundGray;
    return builder.build();
  }

  public final void selectPosition(View parentView, int position) {
    NullChecks.checkNotNullParameter("parentView", parentView);
    Log.d("####", "onClickMenu");
    // Closing first also nulls the field for positions 1 to 3, so the null checks below build a
    // fresh menu each time. Position 0 only closes all menus and shows none.
    dismissMenu(position);
    ArrayList<ActionMenuItem> options;
    if(position == 1) {
      options = new ArrayList();
      // Labels are padded with three spaces on each side, and the crowding menus for positions 1
      // and 2 use the same four labels.
      options.add(new ActionMenuItem("   " + getString(R.string.not_crowded) + "   ", false, 62));
      options.add(new ActionMenuItem("   " + getString(R.string.crowd_degree1) + "   ", false, 62));
      options.add(new ActionMenuItem("   " + getString(R.string.crowd_degree2) + "   ", false, 62));
      options.add(new ActionMenuItem("   " + getString(R.string.crowd_degree3) + "   ", false, 62));
      // The handler receives 0, 1 or 2 to tell the three menus apart, and the menu is shown
      // anchored to parentView.
      if(menuCrowding1 == null) {
        (menuCrowding1 = buildMenu(options)).setOnItemSelectListener(new CrowdingChoiceHandler(this, 0));
      }
      if(menuCrowding1 != null) {
          menuCrowding1.show(parentView, 0);
      }
    }
    if(position == 2) {
      options = new ArrayList();
      options.add(new ActionMenuItem("   " + getString(R.string.not_crowded) + "   ", false, 62));
      options.add(new ActionMenuItem("   " + getString(R.string.crowd_degree1) + "   ", false, 62));
      options.add(new ActionMenuItem("   " + getString(R.string.crowd_degree2) + "   ", false, 62));
      options.add(new ActionMenuItem("   " + getString(R.string.crowd_degree3) + "   ", false, 62));
      if(menuCrowding2 == null) {
          (menuCrowding2 = buildMenu(options)).setOnItemSelectListener(new CrowdingChoiceHandler(this, 1));
      }
      if(menuCrowding2 != null) {
          menuCrowding2.show(parentView, 0);
      }
    }
    if(position == 3) {
        options = new ArrayList();
        options.add(new ActionMenuItem("   " + getString(R.string.no_coverage) + "   ", false, 62));
        options.add(new ActionMenuItem("   " + getString(R.string.coverage_degree1) + "   ", false, 62));
        options.add(new ActionMenuItem("   " + getString(R.string.coverage_degree2) + "   ", false, 62));
        options.add(new ActionMenuItem("   " + getString(R.string.coverage_degree3) + "   ", false, 62));
        if(menuCoverage == null) {
          (menuCoverage = buildMenu(options)).setOnItemSelectListener(new CrowdingChoiceHandler(this, 2));
        }
      if(menuCoverage != null) {
          menuCoverage.show(parentView, 0);
      }
    }
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_diagnosis_edit2);
    this.reportData = AppState.instance;
    ScrollView scrollView = (ScrollView)findViewById(R.id.scrollview);
    contentView = (LinearLayout) findViewById(R.id.contentView);
    View view2 = findViewById(R.id.bottom);
    // Fails at once if the layout lacks R.id.bottom, since getBottomView is used later in this
    // method.
    NullChecks.checkExpressionValueIsNotNull("findViewById(R.id.bottom)", view2);
    bottomView = (FrameLayout) view2;
    NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
    // Stored in the navigationBar field inherited from BaseActivity; setup runs only when the
    // layout has the bar.
    this.navigationBar = navigationBar;
    if (navigationBar != null) {
      navigationBar.setup(new NavigationRequestCallback(5, this));
      navigationBar.setLeftIcon(this, R.drawable.back_arrow2);
      navigationBar.setBackgroundColor(AppColors.white);
      navigationBar.setTitle(getString(R.string.edit_diagnosis_report));
      navigationBar.hideView(R.id.right_button);
    }
    String label1 = getString(R.string.case_details);
    NullChecks.checkExpressionValueIsNotNull("getString(R.string.case_details)", label1);
    CrowdingOptionsBuilder headerAction = new CrowdingOptionsBuilder(this, 0);
    // Header text is 26 on tablets and 20 otherwise.
    float textSize1 = AppUtils.isTablet() ? 26F : 20F;
    LinearLayout caseHeaderLayout = new LinearLayout(this);
    // 0 is HORIZONTAL, so the dot, label and help button sit in one row with 12 dp above and
    // below.
    caseHeaderLayout.setOrientation(0);
    LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-2, -2);
    int verticalMargin = AppUtils.dpToPx(12);
    headerParams.setMargins(0, verticalMargin, 0, verticalMargin);
    caseHeaderLayout.setLayoutParams(headerParams);
    caseHeaderLayout.setGravity(Gravity.CENTER_VERTICAL);
    View caseDot = new View(this);
    // 16 by 16 raw pixels, not passed through dpToPx, drawn as a black oval.
    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(16, 16);
    dotParams.setMarginEnd(AppUtils.dpToPx(6));
    caseDot.setLayoutParams(dotParams);
    GradientDrawable dotDrawable = new GradientDrawable();
    dotDrawable.setShape(GradientDrawable.OVAL);
    dotDrawable.setColor(AppColors.black);
    caseDot.setBackground(dotDrawable);
    caseHeaderLayout.addView(caseDot);
    TextView caseLabel = createTextView(label1, AppColors.black, textSize1, false, false);
    caseHeaderLayout.addView(caseLabel);
    // The header label is typed in like other rows, with ActionCallback wrapping the
    // CrowdingOptionsBuilder(this, 0) action together with 4.
    typeText(caseLabel, 0L, new ActionCallback(headerAction, 4));
    ImageButton info = new ImageButton(this);
    // A 24 dp square help button, 12 dp from the label.
    LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(AppUtils.dpToPx(24), AppUtils.dpToPx(24));
    ilp.setMargins(AppUtils.dpToPx(12), 0, 0, 0);
    info.setLayoutParams((ViewGroup.LayoutParams)ilp);
    info.setBackgroundResource(R.drawable.question2);
    tipBtn = info;
    info.setOnClickListener(new DiagnosisEditClickListener(0));
    caseHeaderLayout.addView(tipBtn);

    LinearLayout container = contentView;
    if (container != null) container.addView(caseHeaderLayout);
    LinearLayout buttonRow = new LinearLayout(this);
    buttonRow.setOrientation(0);
    buttonRow.setGravity(Gravity.CENTER);
    // FrameLayout params because buttonRow goes into the bottom FrameLayout, where it is centred.
    FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(-2, -2);
    rowParams.gravity = (Gravity.CENTER);
    buttonRow.setLayoutParams((ViewGroup.LayoutParams)rowParams);

    Button prevBtn = new Button(this);
    prevBtn.setText(getString(R.string.previous));
    prevBtn.setAllCaps(false);
    prevBtn.setTextColor(Color.WHITE);
    // Tablet sizes are 30 text, a 200 by 60 dp button and 30 dp corners; phone sizes are 20, 140
    // by 44 dp and 22 dp. Each radius is half the height, so the buttons are pill shaped.
    prevBtn.setTextSize(AppUtils.isTablet() ? 30F : 20F);
    prevBtn.setGravity(Gravity.CENTER);
    prevBtn.setPadding(0, 0, 0, 0);
    GradientDrawable prevBg = new GradientDrawable();
    prevBg.setShape(GradientDrawable.RECTANGLE);
    prevBg.setCornerRadius(AppUtils.isTablet() ? (float) AppUtils.dpToPx(30) : (float) AppUtils.dpToPx(22));
    prevBg.setColor(AppColors.brandColor);
    prevBtn.setBackground(prevBg);
    LinearLayout.LayoutParams prevLp = new LinearLayout.LayoutParams(
        AppUtils.isTablet() ? AppUtils.dpToPx(200) : AppUtils.dpToPx(140),
        AppUtils.isTablet() ? AppUtils.dpToPx(60) : AppUtils.dpToPx(44)
    );
    // An end margin of 80 dp on tablets or 40 dp on phones keeps previous apart from next, which
    // has no margin of its own.
    prevLp.setMarginEnd(AppUtils.dpToPx(AppUtils.isTablet() ? 80 : 40));
    prevBtn.setLayoutParams((ViewGroup.LayoutParams)prevLp);
    previousBtn = prevBtn;
    // Both buttons use DiagnosisClickListener2 and are told apart by 0 for previous and 1 for
    // next.
    prevBtn.setOnClickListener(new DiagnosisClickListener2(this, 0));

    Button nextBtnLocal = new Button(this);
    nextBtnLocal.setText(getString(R.string.next));
    nextBtnLocal.setAllCaps(false);
    nextBtnLocal.setTextColor(Color.WHITE);
    nextBtnLocal.setTextSize(AppUtils.isTablet() ? 30F : 20F);
    nextBtnLocal.setGravity(Gravity.CENTER);
    nextBtnLocal.setPadding(0, 0, 0, 0);
    GradientDrawable nextBg = new GradientDrawable();
    nextBg.setShape(GradientDrawable.RECTANGLE);
    nextBg.setCornerRadius(AppUtils.isTablet() ? (float) AppUtils.dpToPx(30) : (float) AppUtils.dpToPx(22));
    nextBg.setColor(AppColors.brandColor);
    nextBtnLocal.setBackground(nextBg);
    LinearLayout.LayoutParams nextLp = new LinearLayout.LayoutParams(
        AppUtils.isTablet() ? AppUtils.dpToPx(200) : AppUtils.dpToPx(140),
        AppUtils.isTablet() ? AppUtils.dpToPx(60) : AppUtils.dpToPx(44)
    );
    nextBtnLocal.setLayoutParams((ViewGroup.LayoutParams)nextLp);
    nextBtn = nextBtnLocal;
    nextBtnLocal.setOnClickListener(new DiagnosisClickListener2(this, 1));

    buttonRow.addView(previousBtn);
    buttonRow.addView(nextBtn);
    getBottomView().addView(buttonRow);
    // White with alpha 200 of 255, so content behind the bar stays faintly visible.
    getBottomView().setBackgroundColor(Color.argb(200, 255, 255, 255));
    LinearLayout contentViewLocal = contentView;
    if (contentViewLocal != null) {
      ViewTreeObserver vto = contentViewLocal.getViewTreeObserver();
      // Runs on each global layout pass of contentView; it is attached only when contentView was
      // found.
      vto.addOnGlobalLayoutListener(new KeyboardVisibilityListener(contentViewLocal, this, 0));
    }
  }

  @Override
  public final void onDestroy() {
    // Cancelling first stops typing coroutines before the views go away; dismissMenu(0) then
    // closes and nulls all three menus.
    CoroutineScopeKt.cancel(typingScope, null);
    super.onDestroy();
    dismissMenu(0);
  }
}
