/*
 * Builds the edit view for one recorded issue in DiagnosisEdit3Activity, as a Kotlin Function0
 * whose invoke runs render and returns Unit. Action 0 reads the entry at AppState.selectedIndex
 * from AppState.history. It appends to contentLayout a title row with a delete button, a notation
 * row of coloured tag chips plus a draw button, image rows, and description and solution text
 * boxes, then sets up the bottom buttons. When history is empty it shows a single no-issues label
 * instead. Any other action takes the oldest queued ViewStyleConfig from pendingViews and renders
 * it. The views it creates are stored back on the activity (deleteBtn, headerRow, tagsLayout,
 * menuButton, both edit texts) so that click listeners and later renders can reach them.
 */
package app.caselist.listeners;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity;
import com.google.android.flexbox.FlexboxLayout;

import app.support.AppColors;
import app.support.AppUtils;
import java.util.ArrayList;
import java.util.Iterator;
import mapping.ChineseTypeMapper;

/**
 * The action code given at construction selects the branch in render. Code 0 builds the issue view
 * and every other code drains one queued label.
 */
public final class DiagnosisEdit3Renderer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

   public final int action;
   public final DiagnosisEdit3Activity activity;

   public DiagnosisEdit3Renderer(DiagnosisEdit3Activity diagnosisEdit3Activity, int i) {
      super(0);
      this.action = i;
      this.activity = diagnosisEdit3Activity;
   }

   /**
    * Adds views to the activity's layouts, so it must run on the UI thread after contentLayout
    * exists. Null layouts are checked on each add, and views are then simply not attached.
    */
   public final void render() {
      switch (this.action) {
         case 0:
            DiagnosisEdit3Activity diagnosisEdit3Activity = this.activity;
            diagnosisEdit3Activity.getReportData();
            // Empty history produces one bold label with a check mark and the no-issues text, 22sp
            // on tablets and 17sp otherwise. The issue rows are skipped, but the bottom buttons
            // are still set up.
            if (AppState.history.isEmpty()) {
               ViewStyleConfig viewStyleConfig = new ViewStyleConfig();
               viewStyleConfig.setLabel("✅ " + diagnosisEdit3Activity.getString(R.string.no_issues));
               viewStyleConfig.textSize = !AppUtils.isTablet() ? 17.0f : 22.0f;
               viewStyleConfig.bold = true;
               viewStyleConfig.gravity = 0;
               viewStyleConfig.lines = 40;
               diagnosisEdit3Activity.createStyledLabel(viewStyleConfig);
            } else {
               diagnosisEdit3Activity.getReportData();
               // The index must satisfy 0 <= selectedIndex < history.size(). Out of range, nothing
               // but the bottom buttons is added; for example, a history of 3 with selectedIndex 3
               // renders no issue rows.
               if (AppState.selectedIndex >= 0) {
                  diagnosisEdit3Activity.getReportData();
                  int i3 = AppState.selectedIndex;
                  diagnosisEdit3Activity.getReportData();
                  if (i3 < AppState.history.size()) {
                     diagnosisEdit3Activity.getReportData();
                     diagnosisEdit3Activity.getReportData();
                     // History entries are cast to ToothRecord, so an entry of another type throws
                     // ClassCastException here. A null entry skips the issue rows.
                     diagnosisEdit3Activity.currentItem = (ToothRecord) AppState.history.get(AppState.selectedIndex);
                     ToothRecord toothRecord = diagnosisEdit3Activity.currentItem;
                     if (toothRecord != null) {
                        // The title row is horizontal, full width and wrap height, with its
                        // children centred vertically (gravity 16).
                        LinearLayout linearLayout = new LinearLayout(diagnosisEdit3Activity);
                        linearLayout.setOrientation(0);
                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                        AppUtils.dpToPx(12);
                        if (AppUtils.isTablet()) {
                           AppUtils.dpToPx(4);
                        }
                        layoutParams.setMargins(0, 0, 0, 0);
                        linearLayout.setLayoutParams(layoutParams);
                        linearLayout.setGravity(16);
                        diagnosisEdit3Activity.getReportData();
                        // retryCount holds the one-based issue number. For example, selectedIndex
                        // 0 gives the title "#1 " followed by the record's name as passed through
                        // ChineseTypeMapper.mapType.
                        diagnosisEdit3Activity.retryCount = AppState.selectedIndex + 1;
                        String mapType = ChineseTypeMapper.mapType(toothRecord.getName(null));
                        int i4 = AppColors.black;
                        String str = "#" + diagnosisEdit3Activity.retryCount + " " + mapType;
                        TextView createLabel = diagnosisEdit3Activity.createLabel(str, i4, AppUtils.isTablet() ? 22.0f : 17.0f, true, true);
                        ViewGroup.MarginLayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams2.setMargins(AppUtils.dpToPx(0), AppUtils.dpToPx(2), 0, AppUtils.dpToPx(2));
                        createLabel.setLayoutParams(layoutParams2);
                        diagnosisEdit3Activity.typeText(createLabel, 0L, null);
                        // Tapping the title goes to ClickDispatcher with code 3 and the label
                        // itself.
                        createLabel.setOnClickListener(new ClickDispatcher(diagnosisEdit3Activity, 3, createLabel));
                        linearLayout.addView(createLabel);
                        // A zero-width Space with weight 1 takes up all free width, which pushes
                        // the delete button to the right end of the row.
                        View space = new Space(diagnosisEdit3Activity);
                        space.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
                        linearLayout.addView(space);
                        // The delete button is 30dp square with a transparent background and the
                        // delete icon tinted red through SRC_IN. It is stored in deleteBtn before
                        // listener code 2 is attached.
                        ImageButton imageButton = new ImageButton(diagnosisEdit3Activity);
                        ViewGroup.MarginLayoutParams layoutParams3 = new LinearLayout.LayoutParams(AppUtils.dpToPx(30), AppUtils.dpToPx(30));
                        layoutParams3.setMargins(AppUtils.dpToPx(0), 0, 0, 0);
                        imageButton.setLayoutParams(layoutParams3);
                        imageButton.setBackgroundColor(0);
                        imageButton.setImageResource(R.drawable.delete);
                        imageButton.setColorFilter(AppColors.red, PorterDuff.Mode.SRC_IN);
                        diagnosisEdit3Activity.deleteBtn = imageButton;
                        imageButton.setOnClickListener(new DiagnosisEditClickListener2(diagnosisEdit3Activity, 2));
                        ImageButton imageButton2 = diagnosisEdit3Activity.deleteBtn;
                        linearLayout.addView(imageButton2);
                        ViewGroup viewGroup = diagnosisEdit3Activity.contentLayout;
                        if (viewGroup != null) {
                           viewGroup.addView(linearLayout);
                        }
                        // The notation row is created only while headerRow is null. Later renders
                        // reuse the existing row and do not add a second one to contentLayout.
                        if (diagnosisEdit3Activity.headerRow == null) {
                           LinearLayout linearLayout2 = new LinearLayout(diagnosisEdit3Activity);
                           linearLayout2.setOrientation(0);
                           ViewGroup.MarginLayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
                           layoutParams4.setMargins(AppUtils.dpToPx(12), AppUtils.dpToPx(30), 0, AppUtils.dpToPx(30));
                           linearLayout2.setLayoutParams(layoutParams4);
                           linearLayout2.setGravity(16);
                           diagnosisEdit3Activity.headerRow = linearLayout2;
                           String string = diagnosisEdit3Activity.getString(R.string.notation);
                           TextView createLabel2 = diagnosisEdit3Activity.createLabel(string, i4, AppUtils.isTablet() ? 20.0f : 16.0f, false, false);
                           int h = AppUtils.dpToPx(6);
                           LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
                           layoutParams5.setMargins(0, 0, h, 0);
                           // Gravity 48 is TOP, so the notation label lines up with the first line
                           // of chips when they wrap.
                           layoutParams5.gravity = 48;
                           createLabel2.setLayoutParams(layoutParams5);
                           ViewGroup viewGroup2 = diagnosisEdit3Activity.headerRow;
                           if (viewGroup2 != null) {
                              viewGroup2.addView(createLabel2);
                           }
                           ViewGroup viewGroup3 = diagnosisEdit3Activity.contentLayout;
                           if (viewGroup3 != null) {
                              viewGroup3.addView(diagnosisEdit3Activity.headerRow);
                           }
                        }
                        // A tags layout left from an earlier render is taken out of headerRow
                        // before a new one is built, so the row never holds two sets of chips.
                        FlexboxLayout flexboxLayout = diagnosisEdit3Activity.tagsLayout;
                        if (flexboxLayout != null) {
                           ViewGroup viewGroup4 = diagnosisEdit3Activity.headerRow;
                           if (viewGroup4 != null) {
                              viewGroup4.removeView(flexboxLayout);
                           }
                           diagnosisEdit3Activity.tagsLayout = null;
                        }
                        FlexboxLayout flexboxLayout2 = new FlexboxLayout(diagnosisEdit3Activity, null);
                        flexboxLayout2.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
                        // Row direction with wrapping lets the chips continue on further lines
                        // when they are wider than the space beside the label.
                        flexboxLayout2.setFlexDirection(0);
                        flexboxLayout2.setFlexWrap(1);
                        flexboxLayout2.setJustifyContent(0);
                        flexboxLayout2.setAlignItems(2);
                        flexboxLayout2.setAlignContent(3);
                        diagnosisEdit3Activity.tagsLayout = flexboxLayout2;
                        flexboxLayout2.setShowDivider(7);
                        ViewGroup viewGroup5 = diagnosisEdit3Activity.headerRow;
                        if (viewGroup5 != null) {
                           viewGroup5.addView(diagnosisEdit3Activity.tagsLayout);
                        }
                        // The loop runs over a list copied from tags by toList, adding one chip
                        // per tag in the collection's order. An empty tag collection leaves only
                        // the draw button.
                        Iterator it = kotlin.collections.CollectionsKt.toList(toothRecord.tags).iterator();
                        while (it.hasNext()) {
                           String str2 = (String) it.next();
                           TextView textView = new TextView(diagnosisEdit3Activity);
                           textView.setTextColor(-16777216);
                           // Each chip is 26dp high on tablets and 20dp otherwise, with 18sp or
                           // 14sp text and 4dp side padding, centred (17). White text sits on a
                           // rounded background of radius 9px in the record's colour.
                           int height = 20;
                           if (AppUtils.isTablet()) {
                              height = 26;
                           }
                           textView.setHeight(AppUtils.dpToPx(height));
                           textView.setTextSize(AppUtils.isTablet() ? 18.0f : 14.0f);
                           int h2 = AppUtils.dpToPx(4);
                           textView.setPadding(h2, 0, h2, 0);
                           textView.setGravity(17);
                           textView.setText(str2);
                           textView.setTextColor(AppColors.white);
                           GradientDrawable gradientDrawable = new GradientDrawable();
                           gradientDrawable.setCornerRadius(9.0f);
                           gradientDrawable.setColor(toothRecord.getColor());
                           textView.setBackground(gradientDrawable);
                           int h3 = AppUtils.dpToPx(5);
                           LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-2, -2);
                           // Each chip gets a 5dp left and top margin, which spaces the chips
                           // apart.
                           layoutParams6.setMargins(h3, h3, 0, 0);
                           layoutParams6.gravity = 48;
                           textView.setLayoutParams(layoutParams6);
                           ViewGroup viewGroup6 = diagnosisEdit3Activity.tagsLayout;
                           if (viewGroup6 != null) {
                              viewGroup6.addView(textView);
                           }
                        }
                        View view = diagnosisEdit3Activity.tagsLayout;
                        if (view != null) {
                           // Tapping the chip area goes to listener code 4.
                           view.setOnClickListener(new DiagnosisEditClickListener2(diagnosisEdit3Activity, 4));
                        }
                        ImageButton imageButton3 = diagnosisEdit3Activity.menuButton;
                        if (imageButton3 != null) {
                           ViewGroup viewGroup7 = diagnosisEdit3Activity.tagsLayout;
                           if (viewGroup7 != null) {
                              viewGroup7.removeView(imageButton3);
                           }
                           diagnosisEdit3Activity.menuButton = null;
                        }
                        // A fresh 20dp draw button is added as the last child of the chip layout,
                        // after all the tags, with the same 5dp margins as the chips. Its taps go
                        // to listener code 5.
                        ImageButton imageButton4 = new ImageButton(diagnosisEdit3Activity);
                        ViewGroup.MarginLayoutParams layoutParams7 = new LinearLayout.LayoutParams(AppUtils.dpToPx(20), AppUtils.dpToPx(20));
                        int h4 = AppUtils.dpToPx(5);
                        layoutParams7.setMargins(h4, h4, 0, 0);
                        imageButton4.setLayoutParams(layoutParams7);
                        imageButton4.setBackgroundColor(0);
                        imageButton4.setImageResource(R.drawable.draw2);
                        diagnosisEdit3Activity.menuButton = imageButton4;
                        ViewGroup viewGroup8 = diagnosisEdit3Activity.tagsLayout;
                        if (viewGroup8 != null) {
                           viewGroup8.addView(imageButton4);
                        }
                        View view2 = diagnosisEdit3Activity.menuButton;
                        if (view2 != null) {
                           view2.setOnClickListener(new DiagnosisEditClickListener2(diagnosisEdit3Activity, 5));
                        }
                        // The record's image rows are refreshed after the notation row and before
                        // a transparent 20dp spacer is added.
                        diagnosisEdit3Activity.refreshImageRows(toothRecord);
                        View view3 = new View(diagnosisEdit3Activity);
                        view3.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(20)));
                        view3.setBackgroundColor(0);
                        ViewGroup viewGroup9 = diagnosisEdit3Activity.contentLayout;
                        if (viewGroup9 != null) {
                           viewGroup9.addView(view3);
                        }
                        ViewStyleConfig viewStyleConfig2 = new ViewStyleConfig();
                        String string2 = diagnosisEdit3Activity.getString(R.string.description);
                        viewStyleConfig2.setLabel(string2);
                        viewStyleConfig2.textSize = AppUtils.isTablet() ? 20.0f : 16.0f;
                        viewStyleConfig2.gravity = 12;
                        // Both section labels use 20sp with 16 lines on tablets and 16sp with 10
                        // lines otherwise.
                        viewStyleConfig2.lines = AppUtils.isTablet() ? 16 : 10;
                        diagnosisEdit3Activity.createStyledLabel(viewStyleConfig2);
                        EditText editText = new EditText(diagnosisEdit3Activity);
                        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(160));
                        layoutParams8.topMargin = AppUtils.dpToPx(10);
                        layoutParams8.bottomMargin = AppUtils.dpToPx(10);
                        layoutParams8.setMarginStart(AppUtils.dpToPx(10));
                        layoutParams8.setMarginEnd(AppUtils.dpToPx(10));
                        editText.setLayoutParams(layoutParams8);
                        editText.setBackgroundResource(R.drawable.edit_text_round_corner_frame);
                        editText.setPadding(AppUtils.dpToPx(8), editText.getPaddingTop(), AppUtils.dpToPx(8), editText.getPaddingBottom());
                        editText.setSingleLine(false);
                        // 131073 is TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE. With
                        // setSingleLine(false), the box accepts several lines of text.
                        editText.setInputType(131073);
                        // 8388659 is Gravity.TOP | Gravity.START, so text starts at the top-start
                        // corner of the box.
                        editText.setGravity(8388659);
                        diagnosisEdit3Activity.descriptionEditText = editText;
                        TextView descriptionEditText = diagnosisEdit3Activity.getDescriptionEditText();
                        ToothRecord toothRecord2 = diagnosisEdit3Activity.currentItem;
                        descriptionEditText.setText(toothRecord2 != null ? toothRecord2.getDescription(null) : null);
                        ToothRecord toothRecord3 = diagnosisEdit3Activity.currentItem;
                        // originalDescription is captured only when the record's description is
                        // not overridden. String.valueOf turns a null description into the text
                        // "null".
                        if (toothRecord3 != null && !toothRecord3.descOverridden) {
                           diagnosisEdit3Activity.originalDescription = String.valueOf(toothRecord3 != null ? toothRecord3.getDescription(null) : null);
                        }
                        ViewGroup viewGroup10 = diagnosisEdit3Activity.contentLayout;
                        if (viewGroup10 != null) {
                           viewGroup10.addView(diagnosisEdit3Activity.getDescriptionEditText());
                        }
                        ViewStyleConfig viewStyleConfig3 = new ViewStyleConfig();
                        String string3 = diagnosisEdit3Activity.getString(R.string.solution);
                        viewStyleConfig3.setLabel(string3);
                        viewStyleConfig3.textSize = AppUtils.isTablet() ? 20.0f : 16.0f;
                        viewStyleConfig3.gravity = 12;
                        viewStyleConfig3.lines = AppUtils.isTablet() ? 16 : 10;
                        diagnosisEdit3Activity.createStyledLabel(viewStyleConfig3);
                        EditText editText2 = new EditText(diagnosisEdit3Activity);
                        // The solution box is 140dp high and has a 200dp bottom margin, which
                        // leaves room below the last field.
                        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(140));
                        layoutParams9.topMargin = AppUtils.dpToPx(10);
                        layoutParams9.bottomMargin = AppUtils.dpToPx(200);
                        layoutParams9.setMarginStart(AppUtils.dpToPx(10));
                        layoutParams9.setMarginEnd(AppUtils.dpToPx(10));
                        editText2.setLayoutParams(layoutParams9);
                        editText2.setBackgroundResource(R.drawable.edit_text_round_corner_frame);
                        editText2.setPadding(AppUtils.dpToPx(8), editText2.getPaddingTop(), AppUtils.dpToPx(8), editText2.getPaddingBottom());
                        editText2.setSingleLine(false);
                        editText2.setInputType(131073);
                        editText2.setGravity(8388659);
                        diagnosisEdit3Activity.solutionEditText = editText2;
                        TextView solutionEditText = diagnosisEdit3Activity.getSolutionEditText();
                        ToothRecord toothRecord5 = diagnosisEdit3Activity.currentItem;
                        solutionEditText.setText(toothRecord5 != null ? toothRecord5.getSolution(null) : null);
                        ToothRecord toothRecord6 = diagnosisEdit3Activity.currentItem;
                        // originalSolution follows the same rule, using solutionOverridden.
                        if (toothRecord6 != null && !toothRecord6.solutionOverridden) {
                           diagnosisEdit3Activity.originalSolution = String.valueOf(toothRecord6 != null ? toothRecord6.getSolution(null) : null);
                        }
                        ViewGroup viewGroup11 = diagnosisEdit3Activity.contentLayout;
                        if (viewGroup11 != null) {
                           viewGroup11.addView(diagnosisEdit3Activity.getSolutionEditText());
                        }
                     }
                  }
               }
            }
            // The bottom buttons are set up on every action-0 path, including empty history, an
            // out-of-range index and a null entry.
            diagnosisEdit3Activity.setupBottomButtons();
            return;
         default:
            DiagnosisEdit3Activity diagnosisEdit3Activity2 = this.activity;
            diagnosisEdit3Activity2.getClass();
            ArrayList<ViewStyleConfig> arrayList = diagnosisEdit3Activity2.pendingViews;
            // At most one queued entry is rendered per call, oldest first, and an empty queue does
            // nothing. With three configs queued, three calls are needed to show them all.
            if (arrayList.size() > 0) {
               ViewStyleConfig viewStyleConfig4 = (ViewStyleConfig) arrayList.get(0);
               arrayList.remove(viewStyleConfig4);
               diagnosisEdit3Activity2.createStyledLabel(viewStyleConfig4);
            }
            return;
      }
   }

   @Override
   public final Object invoke() {
      kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
      switch (this.action) {
         case 0:
            render();
            return unitValue;
         default:
            render();
            return unitValue;
      }
   }
}
