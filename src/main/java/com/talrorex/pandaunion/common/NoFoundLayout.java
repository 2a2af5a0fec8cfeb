/*
 * Compound view for an empty or not-found state: it inflates no_found_layout, checks that it has
 * an icon and a title, and keeps the title so callers can change its text. A missing child makes
 * the constructor throw, so every built instance holds a title view.
 */
package com.talrorex.pandaunion.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;

import views.ViewFinder;

public class NoFoundLayout extends LinearLayout {
    /**
     * Assigned only on the success path; every other path throws, so it is non-null once
     * construction finishes.
     */
    public final TextView titleView;

    public NoFoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.no_found_layout, this, false);
        addView(view);

        // Verify that every required child view exists, remembering the first missing one
        int missingId = R.id.icon;
        // missingId follows each lookup, so a null result reports the child that failed, icon
        // first, then title.
        if ((ImageView) ViewFinder.findChildView(view, R.id.icon) != null) {
            missingId = R.id.title;
            TextView title = (TextView) ViewFinder.findChildView(view, R.id.title);
            if (title != null) {
                LinearLayout layout = (LinearLayout) view;
                titleView = title;
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Replaces the text of the inflated title view.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
