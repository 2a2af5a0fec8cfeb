/*
 * Presents a multi-choice case type filter with an all option and three type views, keeping the
 * chosen type keys in selectedKeys and persisting them. The constructor inflates the layout,
 * checks that the four child views exist and gives each its own click listener. selectType toggles
 * one view and adds or removes its key along with it, while selectAll(true) resets everything.
 * applySelection stores the keys under case_filter_type_key. getParams returns them as a JSONArray
 * and falls back to that preference when the set is empty.
 */
package com.talrorex.pandaunion.caselist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.caselist.listeners.CaseTypeAllClickListener;
import app.caselist.listeners.CaseTypeClickListener;
import app.caselist.listeners.CaseTypeClickListener2;
import app.caselist.listeners.CaseTypeOtherClickListener;
import views.ViewFinder;
import strings.StringJoiner;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;

public class CaseTypeSelectionLayout extends LinearLayout {
  /**
   * Holds any mix of "1", "2" and "3"; selectType adds or removes each key in step with its view,
   * and an empty set goes with the all state.
   */
  public final HashSet selectedKeys = new HashSet();
  public boolean allSelected = false;

  public final CaseSelectionView allView;

  public final CaseSelectionView typeView1;

  public final CaseSelectionView typeView2;

  public final CaseSelectionView typeView3;

  public CaseTypeSelectionLayout(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    // The inflated root is added as the single child, and the existence checks below look inside
    // it.
    View view = LayoutInflater.from(paramContext).inflate(R.layout.case_type_selection_layout, this, false);
    addView(view);
    // Id of the first required child view that is missing
    int id = R.id.selecion1;
    // Checked in the order selecion1, selecion2, selecion3, selecion_all; id ends up naming the
    // first one missing.
    if ((CaseSelectionView)ViewFinder.findChildViewById(view, R.id.selecion1) != null) {
      if ((CaseSelectionView)ViewFinder.findChildViewById(view, R.id.selecion2) != null) {
        if ((CaseSelectionView)ViewFinder.findChildViewById(view, R.id.selecion3) != null) {
          if ((CaseSelectionView)ViewFinder.findChildViewById(view, R.id.selecion_all) != null) {
            LinearLayout linearLayout = (LinearLayout)view;
            allView = (CaseSelectionView)findViewById(R.id.selecion_all);
            typeView1 = (CaseSelectionView)findViewById(R.id.selecion1);
            typeView2 = (CaseSelectionView)findViewById(R.id.selecion2);
            typeView3 = (CaseSelectionView)findViewById(R.id.selecion3);
            CaseSelectionView caseSelectionView1 = allView;
            caseSelectionView1.setOnClickListener(new CaseTypeAllClickListener(this));
            CaseSelectionView caseSelectionView2 = typeView1;
            caseSelectionView2.setOnClickListener(new CaseTypeOtherClickListener(this));
            CaseSelectionView caseSelectionView3 = typeView2;
            caseSelectionView3.setOnClickListener(new CaseTypeClickListener(this));
            CaseSelectionView caseSelectionView4 = typeView3;
            caseSelectionView4.setOnClickListener(new CaseTypeClickListener2(this));
            return;
          }
          id = R.id.selecion_all;
        } else {
          id = R.id.selecion3;
        }
      } else {
        id = R.id.selecion2;
      }
    }
    // Reached only when a check failed; the NullPointerException message carries that view's
    // resource name.
    String str = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  /**
   * Appends the non-blank keys through StringJoiner.join with a comma separator and saves them.
   * Iteration follows the HashSet, so the stored order can differ from the order of selection.
   */
  public final void applySelection() {
    String str = "";
    Iterator<String> iterator = selectedKeys.iterator();
    while (iterator.hasNext()) {
      String curKey = iterator.next();
      if (!AppUtils.isBlank(curKey))
        str = StringJoiner.join(str, curKey, ","); 
    } 
    AppUtils.saveStringPreference("case_filter_type_key", str);
  }

  /**
   * Passing false only clears the all flag and view and leaves the type views and keys intact, so
   * a following toggle adds to the current set.
   */
  public final void selectAll(boolean paramBoolean) {
    allSelected = paramBoolean;
    allView.setSelection(paramBoolean);
    if (allSelected) {
      selectedKeys.clear();
      typeView1.setSelection(false);
      typeView2.setSelection(false);
      typeView3.setSelection(false);
    } 
  }

  public final void selectType(int paramInt) {
    // 0 selects all. For 1 to 3, the all state is cleared, the matching view is toggled and its
    // new state is mirrored in the set. Other values change nothing before the final check.
    if (paramInt != 0) {
      if (paramInt != 1) {
        if (paramInt != 2) {
          if (paramInt == 3) {
            selectAll(false);
            typeView3.setSelection(!typeView3.selected);
            if (!typeView3.selected) {
              selectedKeys.remove("3");
            } else {
              selectedKeys.add("3");
            } 
          } 
        } else {
          selectAll(false);
          typeView2.setSelection(!typeView2.selected);
          if (!typeView2.selected) {
            selectedKeys.remove("2");
          } else {
            selectedKeys.add("2");
          } 
        } 
      } else {
        selectAll(false);
        typeView1.setSelection(!typeView1.selected);
        if (!typeView1.selected) {
          selectedKeys.remove("1");
        } else {
          selectedKeys.add("1");
        } 
      } 
    } else {
      selectAll(true);
    } 
    // When the last type is turned off, the filter falls back to all, which also empties the set.
    // Example: toggling 1 then 3 gives {"1","3"}, toggling 3 off leaves {"1"}, and toggling 1 off
    // selects all with an empty set.
    if (!typeView1.selected && !typeView2.selected && !typeView3.selected) {
      selectAll(true);
    } 
  }

  /**
   * Builds an array of the non-blank in-memory keys. Only when there are none does it read the
   * saved comma-separated preference. It returns an empty array when both are empty.
   */
  public JSONArray getParams() {
    JSONArray jSONArray = new JSONArray();
    Iterator<String> iterator = selectedKeys.iterator();
    while (iterator.hasNext()) {
      String curKey = iterator.next();
      if (!AppUtils.isBlank(curKey))
        jSONArray.put(curKey); 
    } 
    if (jSONArray.length() == 0) {
      String str = AppUtils.getSavedString("case_filter_type_key");
      if (!AppUtils.isBlank(str)) {
        String[] arrayOfString = str.split(",");
        for (String curKey : arrayOfString) {
          if (!AppUtils.isBlank(curKey))
            jSONArray.put(curKey); 
        } 
      } 
    } 
    return jSONArray;
  }
}
