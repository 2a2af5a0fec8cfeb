/*
 * A settings row view that inflates setting_item_layout into itself and keeps its icon, status
 * icon, title and subtitle views for callers to fill. The constructor checks six child ids in a
 * fixed order. On the first check that yields null it throws a NullPointerException naming that
 * id, so a layout missing a child fails when the row is created rather than later. The four public
 * fields are set only when every check passes.
 */
package com.talrorex.pandaunion.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;

import wb.w_2;

public class SettingItemLayout extends FrameLayout {
    public ImageView iconView;
    public ImageView statusIconView;
    public TextView titleView;
    public TextView subtitleView;

    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false, inflate returns the layout's own root; the lookups and the
        // FrameLayout cast below need that root, and addView then attaches it.
        View view = inflater.inflate(R.layout.setting_item_layout, this, false);
        addView(view);

        // Look up every required child view; report the first one that is missing
        int missingId = R.id.divider;
        if ((TextView) w_2.b(view, R.id.divider) != null) {
            missingId = R.id.group;
            if ((LinearLayout) w_2.b(view, R.id.group) != null) {
                missingId = R.id.icon;
                ImageView icon = (ImageView) w_2.b(view, R.id.icon);
                if (icon != null) {
                    // This cast requires the layout root to be a FrameLayout; the variable is not
                    // used afterward.
                    FrameLayout rootLayout = (FrameLayout) view;
                    missingId = R.id.status_iv;
                    ImageView statusIcon = (ImageView) w_2.b(view, R.id.status_iv);
                    if (statusIcon != null) {
                        missingId = R.id.subtitle;
                        TextView subtitle = (TextView) w_2.b(view, R.id.subtitle);
                        if (subtitle != null) {
                            missingId = R.id.title;
                            TextView title = (TextView) w_2.b(view, R.id.title);
                            if (title != null) {
                                // Reached only when all six checks pass, so no field is set from a
                                // partly valid layout.
                                iconView = icon;
                                titleView = title;
                                subtitleView = subtitle;
                                statusIconView = statusIcon;
                                return;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for a readable
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
