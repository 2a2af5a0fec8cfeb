/*
 * Builds the tooltip's views once in the constructor and wraps them in a PopupWindow sized to its
 * content; show only places that window. The text, width limit, arrow flag and policy are read
 * from the builder at construction. Later changes to the builder therefore reach only anchorView
 * and anchorPoint, which show reads.
 */
package app.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tooltip built from a TooltipBuilder: a rounded dark box with the text, below the anchor view
 * (with an arrow pointing up when arrowEnabled), closed by touches as its policy says.
 */
public final class TooltipPopup {
    public final Context context;
    public final TooltipBuilder builder;
    public final PopupWindow popup;

    public TooltipPopup(Context context, TooltipBuilder builder) {
        this.context = context;
        this.builder = builder;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts eight density-independent pixels to pixels. At density 2.0 pad is 16, which
        // gives 32 px side padding, 16 px top and bottom padding and a 16 px corner radius.
        int pad = (int) (8 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        if (builder.arrowEnabled) {
            TextView arrow = new TextView(context);
            arrow.setText("\u25B2");
            arrow.setTextColor(0xE6333333);
            arrow.setIncludeFontPadding(false);
            box.addView(arrow);
        }
        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextColor(Color.WHITE);
        text.setPadding(pad * 2, pad, pad * 2, pad);
        if (builder.maxWidth > 0) {
            text.setMaxWidth(builder.maxWidth);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(pad);
        text.setBackground(background);
        box.addView(text);

        popup = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null policy falls back to standard. The window is focusable only when it both closes
        // on outside touches and consumes them. closeOnInside dismisses on a click anywhere in the
        // box, the arrow included.
        TooltipPolicy policy = builder.policy != null ? builder.policy : TooltipPolicy.standard;
        popup.setOutsideTouchable(policy.closeOnOutside);
        popup.setFocusable(policy.closeOnOutside && policy.consume);
        if (policy.closeOnInside) {
            box.setOnClickListener(v -> popup.dismiss());
        }
    }

    /** Shows the tooltip below parent (the anchor view when none was set), offset by anchorPoint. */
    public void show(View parent) {
        // The builder's anchorView wins over parent, and a missing anchorPoint means no offset.
        View anchor = builder.anchorView != null ? builder.anchorView : parent;
        int x = builder.anchorPoint != null ? builder.anchorPoint.x : 0;
        int y = builder.anchorPoint != null ? builder.anchorPoint.y : 0;
        popup.showAsDropDown(anchor, x, y);
    }
}
