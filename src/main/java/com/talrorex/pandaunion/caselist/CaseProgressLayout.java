/*
 * Inflates a five-step progress display and binds its step labels and connecting line views to
 * public fields that callers can update. The constructor first checks that all ten required
 * children exist and throws with the name of the first missing resource. Only after that check
 * does it assign the fields, so none of the nine bound view fields is null after construction.
 */
package com.talrorex.pandaunion.caselist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;

import app.clinic.model.CaseRecord;

import views.ViewFinder;

public class CaseProgressLayout extends FrameLayout {
    public TextView step1Text;
    public TextView step2Text;
    public TextView step3Text;
    public TextView step4Text;
    public TextView step5Text;
    public TextView line1;
    public TextView line2;
    public TextView line3;
    public TextView line4;
    /**
     * The constructor does not set this field, so it stays null until a caller assigns it.
     */
    public CaseRecord caseInfo;

    public CaseProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated unattached and then added, which makes root this frame's only
        // child.
        View root = inflater.inflate(R.layout.case_progress_layout, this, false);
        addView(root);

        // Any of these lookups may return null; none of the results is used until the check below
        // passes.
        LinearLayout item_middle = (LinearLayout) ViewFinder.findChildViewById(root, R.id.item_middle);
        TextView progress1 = (TextView) ViewFinder.findChildViewById(root, R.id.progress_1);
        TextView progress2 = (TextView) ViewFinder.findChildViewById(root, R.id.progress_2);
        TextView progress3 = (TextView) ViewFinder.findChildViewById(root, R.id.progress_3);
        TextView progress4 = (TextView) ViewFinder.findChildViewById(root, R.id.progress_4);
        TextView progress5 = (TextView) ViewFinder.findChildViewById(root, R.id.progress_5);
        TextView line2 = (TextView) ViewFinder.findChildViewById(root, R.id.progress_line_2);
        TextView line3 = (TextView) ViewFinder.findChildViewById(root, R.id.progress_line_3);
        TextView line4 = (TextView) ViewFinder.findChildViewById(root, R.id.progress_line_4);
        TextView line5 = (TextView) ViewFinder.findChildViewById(root, R.id.progress_line_5);

        // The first required child that is missing from the inflated layout
        int missingId = 0;
        // The views are checked in this order, so only the first absent one is named. For example,
        // with progress_3 and progress_line_4 both missing, the message names progress_3.
        if (item_middle == null) {
            missingId = R.id.item_middle;
        } else if (progress1 == null) {
            missingId = R.id.progress_1;
        } else if (progress2 == null) {
            missingId = R.id.progress_2;
        } else if (progress3 == null) {
            missingId = R.id.progress_3;
        } else if (progress4 == null) {
            missingId = R.id.progress_4;
        } else if (progress5 == null) {
            missingId = R.id.progress_5;
        } else if (line2 == null) {
            missingId = R.id.progress_line_2;
        } else if (line3 == null) {
            missingId = R.id.progress_line_3;
        } else if (line4 == null) {
            missingId = R.id.progress_line_4;
        } else if (line5 == null) {
            missingId = R.id.progress_line_5;
        }
        if (missingId != 0) {
            // getResourceName returns the full package:type/entry name, which is appended to the
            // message.
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        FrameLayout rootLayout = (FrameLayout) root;

        // Steps map one-to-one, from progress_1 to step1Text through progress_5 to step5Text.
        this.step1Text = progress1;
        this.step2Text = progress2;
        this.step3Text = progress3;
        this.step4Text = progress4;
        this.step5Text = progress5;
        // The locals line2 to line5 shadow the fields, so the right-hand names here are the
        // locals. progress_line_2 goes to field line1, and so on up to progress_line_5 in field
        // line4.
        this.line1 = line2;
        this.line2 = line3;
        this.line3 = line4;
        this.line4 = line5;
    }
}
