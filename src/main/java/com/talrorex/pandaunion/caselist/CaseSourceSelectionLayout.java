/*
 * Presents a source filter with an all option and two source views, keeps the current choice in
 * selectedKeys, and persists it. The constructor inflates the layout, checks that the three child
 * views exist and gives each its own click listener. selectSource changes the view states and then
 * rebuilds selectedKeys from them. applySelection writes selectedKeys to the
 * case_filter_source_key preference. getParams reads the in-memory keys first and falls back to
 * that preference.
 */
package com.talrorex.pandaunion.caselist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.caselist.listeners.CaseSourceClickListener;
import app.caselist.listeners.SourceSelectClickListener;
import app.caselist.listeners.SourceSelectionClickListener;
import views.ViewFinder;
import strings.StringJoiner;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Source filter with an "all" option and two sources that exclude each other. After selectSource,
 * selectedKeys holds at most one of "1" or "2"; an empty set means all sources.
 */
public class CaseSourceSelectionLayout extends LinearLayout {
  /**
   * Read by applySelection and getParams; until selectSource runs it is empty, so getParams then
   * falls back to the saved preference.
   */
  public final HashSet selectedKeys = new HashSet();
  public boolean allSelected = false;

  public final CaseSelectionView allView;

  public final CaseSelectionView sourceView1;

  public final CaseSelectionView sourceView2;

  public CaseSourceSelectionLayout(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    // Inflated with attachToRoot false and added by hand, so the inflated root becomes the single
    // child of this layout, and the checks below search inside it.
    View view = LayoutInflater.from(paramContext).inflate(R.layout.case_source_selection_layout, this, false);
    addView(view);
    // Id of the first required child view that is missing
    int id = R.id.selecion1;
    // Views are checked in the order selecion1, selecion2, selecion_all; the first missing one
    // decides id, and a missing selecion1 keeps the initial value.
    if ((CaseSelectionView)ViewFinder.findChildViewById(view, R.id.selecion1) != null) {
      if ((CaseSelectionView)ViewFinder.findChildViewById(view, R.id.selecion2) != null) {
        if ((CaseSelectionView)ViewFinder.findChildViewById(view, R.id.selecion_all) != null) {
          LinearLayout linearLayout = (LinearLayout)view;
          allView = (CaseSelectionView)findViewById(R.id.selecion_all);
          sourceView1 = (CaseSelectionView)findViewById(R.id.selecion1);
          sourceView2 = (CaseSelectionView)findViewById(R.id.selecion2);
          if (allView != null)
            allView.setOnClickListener(new SourceSelectClickListener(this));
          if (sourceView1 != null)
            sourceView1.setOnClickListener(new SourceSelectionClickListener(this));
          if (sourceView2 != null)
            sourceView2.setOnClickListener(new CaseSourceClickListener(this));
          return;
        }
        id = R.id.selecion_all;
      } else {
        id = R.id.selecion2;
      }
    }
    // Reached only when a check failed; the exception names the resource of the first missing
    // view, so a layout lacking selecion2 reports that id.
    String str = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  /**
   * Appends each non-blank key through StringJoiner.join with a comma separator and stores the
   * result; an empty set stores the starting empty string.
   */
  public final void applySelection() {
    String str = "";
    Iterator<String> iterator = selectedKeys.iterator();
    while (iterator.hasNext()) {
      String curKey = iterator.next();
      if (!AppUtils.isBlank(curKey))
        str = StringJoiner.join(str, curKey, ","); 
    } 
    AppUtils.saveStringPreference("case_filter_source_key", str);
  }

  /**
   * Passing false only clears the all flag and view; the source views and keys stay as they are,
   * so callers set those themselves.
   */
  public final void selectAll(boolean paramBoolean) {
    allSelected = paramBoolean;
    allView.setSelection(paramBoolean);
    if (allSelected) {
      selectedKeys.clear();
      sourceView1.setSelection(false);
      sourceView2.setSelection(false);
    } 
  }

  public final void selectSource(int paramInt) {
    // Indices 0 and 3 select all. For 1 and 2, the all state is cleared, the other source is
    // turned off when the tapped one is currently off, and then the tapped one is toggled. Other
    // values change nothing here but still pass through the normalising steps below.
    if (paramInt != 0) {
      if (paramInt != 1) {
        if (paramInt != 2) {
          if (paramInt == 3)
            selectAll(true); 
        } else {
          selectAll(false);
          if (!sourceView2.selected)
            sourceView1.setSelection(false); 
          sourceView2.setSelection(!sourceView2.selected);
        } 
      } else {
        selectAll(false);
        if (!sourceView1.selected)
          sourceView2.setSelection(false); 
        sourceView1.setSelection(!sourceView1.selected);
      } 
    } else {
      selectAll(true);
    } 
    // Normalises the views: with no source on, all is selected; otherwise the all state is cleared
    // and the other source is turned off, and sourceView1 wins if both read as selected.
    if (!sourceView1.selected && !sourceView2.selected)
      selectAll(true); 
    if (sourceView1.selected) {
      selectAll(false);
      sourceView2.setSelection(false);
    } 
    if (sourceView2.selected) {
      selectAll(false);
      sourceView1.setSelection(false);
    } 
    // Rebuilds the keys from the final view states. Example: with both sources off,
    // selectSource(1) turns sourceView1 on and leaves {"1"}. A second selectSource(1) toggles it
    // off, the check above calls selectAll(true), and the set ends empty.
    selectedKeys.clear();
    String key;
    if (sourceView1.selected) {
      key = "1";
    } else {
      if (!sourceView2.selected)
        return; 
      key = "2";
    }
    selectedKeys.add(key);
  }

  /**
   * Returns 1, 2 or 3 for the first matching key in the set's iteration order. Failing that, it
   * returns the first match in the comma-split saved preference, and otherwise -1. Example: an
   * empty set with saved text "2" gives 2; keys other than those three are skipped.
   */
  public int getParams() {
    Iterator<String> iterator = selectedKeys.iterator();
    while (iterator.hasNext()) {
      String curKey = iterator.next();
      if (curKey.equals("1"))
        return 1; 
      if (curKey.equals("2"))
        return 2; 
      if (curKey.equals("3"))
        return 3; 
    } 
    String str = AppUtils.getSavedString("case_filter_source_key");
    if (!AppUtils.isBlank(str)) {
      String[] arrayOfString = str.split(",");
      for (String curKey : arrayOfString) {
        if (!AppUtils.isBlank(curKey))
          if (curKey.equals("1")) {
            return 1;
          } else if (curKey.equals("2")) {
            return 2;
          } else if (curKey.equals("3")) {
            return 3;
          }  
      } 
    } 
    return -1;
  }
}
