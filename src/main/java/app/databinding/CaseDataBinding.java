/*
 * Holds the views of either case statistics page in one shape. The constructor that runs decides
 * which field is null: the by-month page has no endMonth, and the by-upload page has no
 * selectMonthArea. Code that reads these fields must allow for null in the one its page lacks.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.common.EmptySubmitSearchView;

/**
 * The views of a case statistics page (by month, or by upload with its two month labels) that the
 * page keeps; root is the page's root layout.
 */
public final class CaseDataBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;
    public final EmptySubmitSearchView searchView;
    public final LinearLayout selectMonthArea;
    public final TextView startMonth;
    public final TextView endMonth;
    public final EditText thresholdEt;
    public final ImageView tip;

    /** The by-month page. */
    public CaseDataBinding(FrameLayout root, RecyclerView recyclerView, EmptySubmitSearchView searchView,
            LinearLayout selectMonthArea, TextView startMonth, EditText thresholdEt, ImageView tip) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.selectMonthArea = selectMonthArea;
        this.startMonth = startMonth;
        // This page has no end-month label, so reading endMonth gives null.
        this.endMonth = null;
        this.thresholdEt = thresholdEt;
        this.tip = tip;
    }

    /** The by-upload page. */
    public CaseDataBinding(FrameLayout root, TextView endMonth, RecyclerView recyclerView,
            EmptySubmitSearchView searchView, TextView startMonth, EditText thresholdEt, ImageView tip) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        // The by-upload page has no month area; its two months are the separate start and end
        // labels.
        this.selectMonthArea = null;
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        this.thresholdEt = thresholdEt;
        this.tip = tip;
    }
}
