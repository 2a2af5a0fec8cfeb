/*
 * Inflates workspace_item_device_layout into this FrameLayout, then checks six ids in order:
 * arrow, bg_layout, icon, item_left, red_dot and title. The constructor returns only when all six
 * are found. Otherwise it throws a NullPointerException naming the first id that is absent.
 */
package com.talrorex.pandaunion.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talrorex.pandaunion.R;

import views.ViewFinder;

public class WorkspaceItemDeviceLayout extends FrameLayout {
    public WorkspaceItemDeviceLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // With attachToRoot false, the inflated root is not added by inflate; the addView call
        // below makes it a child of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.workspace_item_device_layout, this, false);
        addView(view);
        // Id of the child being checked, reported if it is missing
        int missingId = R.id.arrow;
        if (ViewFinder.findView(view, R.id.arrow) != null) {
            missingId = R.id.bg_layout;
            if (ViewFinder.findView(view, R.id.bg_layout) != null) {
                missingId = R.id.icon;
                if (ViewFinder.findView(view, R.id.icon) != null) {
                    missingId = R.id.item_left;
                    if (ViewFinder.findView(view, R.id.item_left) != null) {
                        missingId = R.id.red_dot;
                        if (ViewFinder.findView(view, R.id.red_dot) != null) {
                            missingId = R.id.title;
                            if (ViewFinder.findView(view, R.id.title) != null) {
                                // Both casts require matching types: the inflated root must be a
                                // FrameLayout and bg_layout a RelativeLayout, or a
                                // ClassCastException is thrown.
                                FrameLayout rootLayout = (FrameLayout) view;
                                RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Example: if every id up to item_left is found but red_dot is not, missingId still holds
        // R.id.red_dot, and that name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
