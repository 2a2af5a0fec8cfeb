/*
 * Keeps a multi-select filter of case process statuses behind six toggle views: one "all" option
 * and five options that each map to a status code. Each view gets a listener object built with
 * this layout. onSelectionClicked updates both the views and the shared selectedStatuses set so
 * they agree. "All" and the individual options exclude each other, and turning off every
 * individual option falls back to "all". applySelection saves the set as a comma-separated
 * preference, and getParams returns the set as a JSON array, reading that preference back when the
 * set yields nothing.
 */
package com.talrorex.pandaunion.caselist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrorex.pandaunion.R;

import java.util.HashSet;
import java.util.Iterator;

import app.caselist.listeners.ProcessStatusClickListener;
import app.caselist.listeners.ProcessStatusClickListener2;
import app.caselist.listeners.StatusSelectOneListener;
import app.caselist.listeners.StatusSelectTwoListener;
import app.caselist.listeners.StatusSelectionClickListener;
import app.caselist.listeners.StatusSelectionClickListener2;

import app.support.AppUtils;

import org.json.JSONArray;

import views.ViewFinder;

import strings.StringJoiner;

public class CaseProcessStatusSelectionLayout extends LinearLayout {
    public final CaseSelectionView selectAllView;
    public final CaseSelectionView selection1View;
    public final CaseSelectionView selection2View;
    public final CaseSelectionView selection3View;
    public final CaseSelectionView selection4View;
    public final CaseSelectionView selection5View;
    /**
     * Holds the status codes of the individually selected options. It is empty whenever "all" is
     * selected, because setAllSelected(true) clears it.
     */
    public final HashSet<String> selectedStatuses = new HashSet<>();
    /**
     * Mirrors the state of the select-all view; only setAllSelected assigns it.
     */
    public boolean allSelected = false;

    public CaseProcessStatusSelectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated unattached (attachToRoot false) and then added explicitly, so
        // root becomes this view's only child.
        View root = inflater.inflate(R.layout.case_process_status_selection_layout, this, false);
        addView(root);

        // The first required child that is missing from the inflated layout
        int missingId = 0;
        // The checks run in this order, so only the first missing ID is reported. For example, if
        // selection2 and selection_all are both absent, the message names selection2.
        if (ViewFinder.findChildViewById(root, R.id.selection1) == null) {
            missingId = R.id.selection1;
        } else if (ViewFinder.findChildViewById(root, R.id.selection2) == null) {
            missingId = R.id.selection2;
        } else if (ViewFinder.findChildViewById(root, R.id.selection3) == null) {
            missingId = R.id.selection3;
        } else if (ViewFinder.findChildViewById(root, R.id.selection4) == null) {
            missingId = R.id.selection4;
        } else if (ViewFinder.findChildViewById(root, R.id.selection5) == null) {
            missingId = R.id.selection5;
        } else if (ViewFinder.findChildViewById(root, R.id.selection_all) == null) {
            missingId = R.id.selection_all;
        }
        if (missingId != 0) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout rootLayout = (LinearLayout) root;

        // findViewById on this searches the root that was just added, and the check above has
        // already confirmed that each of these IDs is present under root.
        selectAllView = (CaseSelectionView)findViewById(R.id.selection_all);
        selection1View = (CaseSelectionView)findViewById(R.id.selection1);
        selection2View = (CaseSelectionView)findViewById(R.id.selection2);
        selection3View = (CaseSelectionView)findViewById(R.id.selection3);
        selection4View = (CaseSelectionView)findViewById(R.id.selection4);
        selection5View = (CaseSelectionView)findViewById(R.id.selection5);

        // Each option gets its own listener instance that holds a reference to this layout.
        selectAllView.setOnClickListener(new ProcessStatusClickListener(this));
        selection1View.setOnClickListener(new StatusSelectOneListener(this));
        selection2View.setOnClickListener(new StatusSelectTwoListener(this));
        selection3View.setOnClickListener(new ProcessStatusClickListener2(this));
        selection4View.setOnClickListener(new StatusSelectionClickListener(this));
        selection5View.setOnClickListener(new StatusSelectionClickListener2(this));
    }

    public final void applySelection() {
        // Starts empty, so the saved value is empty when no non-blank status is selected, as
        // happens after select-all.
        String state = "";
        Iterator<String> iterator = this.selectedStatuses.iterator();
        while(iterator.hasNext()) {
            String s = iterator.next();
            if (!AppUtils.isBlank(s)) {
                state = StringJoiner.join(state, s, ",");
            }
        }
        // getParams reads this key back and splits it on commas when the set yields no codes.
        AppUtils.saveStringPreference("case_filter_state_key", state);
    }

    /**
     * Passing false only updates the flag and the select-all view and leaves individual selections
     * as they are. onSelectionClicked relies on this to turn "all" off before it toggles one
     * option.
     */
    public final void setAllSelected(boolean isSelected) {
        this.allSelected = isSelected;
        this.selectAllView.setSelection(this.allSelected);
        if(this.allSelected) {
            this.selectedStatuses.clear();
            this.selection1View.setSelection(false);
            this.selection2View.setSelection(false);
            this.selection3View.setSelection(false);
            this.selection4View.setSelection(false);
            this.selection5View.setSelection(false);
        }

    }

    // Position 0 selects all; positions 1-5 toggle the status codes "1", "5", "2", "3", "4"
    public final void onSelectionClicked(int type) {
        // Each option branch first turns "all" off, then flips its view, then adds or removes its
        // code according to the view's selected field as read after setSelection. For example,
        // with only option 1 on, clicking type 1 flips it off and removes "1"; all five are then
        // off, so the check below selects all again.
        if(type == 0) {
            this.setAllSelected(true);
        } else if(type == 1) {
            this.setAllSelected(false);
            this.selection1View.setSelection(!this.selection1View.selected);
            if(!this.selection1View.selected) {
                this.selectedStatuses.remove("1");
            } else {
                this.selectedStatuses.add("1");
            }
        } else if(type == 2) {
            this.setAllSelected(false);
            this.selection2View.setSelection(!this.selection2View.selected);
            if(!this.selection2View.selected) {
                this.selectedStatuses.remove("5");
            } else {
                this.selectedStatuses.add("5");
            }
        } else if(type == 3) {
            this.setAllSelected(false);
            this.selection3View.setSelection(!this.selection3View.selected);
            if(!this.selection3View.selected) {
                this.selectedStatuses.remove("2");
            } else {
                this.selectedStatuses.add("2");
            }
        } else if(type == 4) {
            this.setAllSelected(false);
            this.selection4View.setSelection(!this.selection4View.selected);
            if(!this.selection4View.selected) {
                this.selectedStatuses.remove("3");
            } else {
                this.selectedStatuses.add("3");
            }
        } else if(type == 5) {
            this.setAllSelected(false);
            this.selection5View.setSelection(!this.selection5View.selected);
            if(!this.selection5View.selected) {
                this.selectedStatuses.remove("4");
            } else {
                this.selectedStatuses.add("4");
            }
        }

        // Runs for every type, including 0 and unmatched values, so a click that leaves all five
        // options off always ends with "all" selected. For type 0 it repeats setAllSelected(true),
        // which changes nothing further.
        if(!this.selection1View.selected && !this.selection2View.selected && !this.selection3View.selected && !this.selection4View.selected && !this.selection5View.selected) {
            this.setAllSelected(true);
        }

    }

    /**
     * Blank codes are skipped. HashSet iteration order is unspecified, so the order of the array
     * is not fixed.
     */
    public JSONArray getParams() {
        JSONArray params = new JSONArray();
        Iterator<String> iterator = this.selectedStatuses.iterator();
        while(iterator.hasNext()) {
            String s = iterator.next();
            if (!AppUtils.isBlank(s)) {
                params.put(s);
            }
        }

        // Nothing selected: fall back to the saved filter state
        if (params.length() == 0) {
            String state = AppUtils.getSavedString("case_filter_state_key");
            if (!AppUtils.isBlank(state)) {
                // Empty pieces from consecutive commas are skipped below, so "2,,3" yields ["2",
                // "3"]. String.split also drops trailing empty strings.
                String[] array = state.split(",");
                int i = 0;
                for (int len = array.length; i < len; i++) {
                    final String status = array[i];
                    if (!AppUtils.isBlank(status)) {
                        params.put(status);
                    }
                }
            }
        }

        // Returns an empty array when the set gives no codes and the saved state is blank or holds
        // only blank pieces.
        return params;
    }


}
