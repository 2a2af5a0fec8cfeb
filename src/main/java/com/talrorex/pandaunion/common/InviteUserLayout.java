/*
 * Compound view that inflates invite_user_layout into itself, checks that its button and two text
 * views exist, and sends clicks on the button to an InviteClickListener bound to this layout. If
 * any required child is missing, the constructor throws, so no half-built instance escapes.
 */
package com.talrorex.pandaunion.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;

import l2.InviteClickListener;

import views.ViewFinder;

public class InviteUserLayout extends LinearLayout {
    public InviteUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot false returns the layout's own root rather than this
        // container, which is what the lookups and the cast below expect.
        View view = inflater.inflate(R.layout.invite_user_layout, this, false);
        addView(view);

        // Verify that every required child view exists, remembering the first missing one
        int missingId = R.id.invite_btn;
        Button button = (Button) ViewFinder.findChildView(view, R.id.invite_btn);
        if (button != null) {
            missingId = R.id.invite_tv;
            if ((TextView) ViewFinder.findChildView(view, R.id.invite_tv) != null) {
                missingId = R.id.title;
                if ((TextView) ViewFinder.findChildView(view, R.id.title) != null) {
                    LinearLayout layout = (LinearLayout) view;
                    button.setOnClickListener(new InviteClickListener(this));
                    return;
                }
            }
        }
        // getResourceName gives the full "package:type/name" form, which makes the failing id
        // readable.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
