/*
 * Inflates my_frame_layout into this FrameLayout and checks that the ids bg_layout, frame_layout,
 * photo_iv and spin_kit exist in the inflated tree. It then gives the bg_layout TextView a
 * ShadowDrawable in white and the overlay color, with sizes of 10dp and 6dp converted to pixels.
 * The first missing id ends construction with a NullPointerException naming it.
 */
package com.talrorex.pandaunion.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;

import app.support.AppUtils;

import app.support.AppColors;
import app.support.ShadowDrawable;

import views.ViewFinder;

public class MyFrameLayout extends FrameLayout {
    public MyFrameLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        // attachToRoot is false, so the inflated root joins this view only through the addView
        // call below.
        View view = LayoutInflater.from(context).inflate(R.layout.my_frame_layout, this, false);
        addView(view);
        // Id of the child being checked, reported if it is missing
        int missingId = R.id.bg_layout;
        // bg_layout is cast to TextView here, before any check runs, so a view of another type
        // under that id throws ClassCastException.
        TextView textView = (TextView) ViewFinder.findView(view, R.id.bg_layout);
        if (textView != null) {
            missingId = R.id.frame_layout;
            if (ViewFinder.findView(view, R.id.frame_layout) != null) {
                FrameLayout rootLayout = (FrameLayout) view;
                missingId = R.id.photo_iv;
                if (ViewFinder.findView(view, R.id.photo_iv) != null) {
                    missingId = R.id.spin_kit;
                    if (ViewFinder.findView(view, R.id.spin_kit) != null) {
                        ShadowDrawable.applyTo(textView, AppColors.white, AppUtils.dpToPx(10.0f), AppColors.overlayColor, AppUtils.dpToPx(6.0f));
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup failed, so missingId holds the first id not found and
        // getResourceName turns it into a package:id/name string.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
