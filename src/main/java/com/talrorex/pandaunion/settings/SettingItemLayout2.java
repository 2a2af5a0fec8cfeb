/*
 * A two-line settings row view that inflates setting_item_layout2 into itself and keeps its title
 * and subtitle views for callers to fill. The constructor checks three child ids in order and
 * throws a NullPointerException naming the first one that yields null. So the fields are set only
 * for a complete layout.
 */
package com.talrorex.pandaunion.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;

import wb.w_2;

public class SettingItemLayout2 extends FrameLayout {
    public TextView titleView;
    public TextView subtitleView;

    public SettingItemLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false, inflate returns the layout root that the checks and cast below
        // work on; addView then attaches it.
        View view = inflater.inflate(R.layout.setting_item_layout2, this, false);
        addView(view);

        // Look up every required child view; report the first one that is missing
        int missingId = R.id.group;
        if ((LinearLayout) w_2.b(view, R.id.group) != null) {
            FrameLayout rootLayout = (FrameLayout) view;
            missingId = R.id.subtitle;
            TextView subtitle = (TextView) w_2.b(view, R.id.subtitle);
            if (subtitle != null) {
                missingId = R.id.title;
                TextView title = (TextView) w_2.b(view, R.id.title);
                if (title != null) {
                    // Both fields are set together, only after all three checks pass.
                    titleView = title;
                    subtitleView = subtitle;
                    return;
                }
            }
        }
        // getResourceName gives the id's package:type/name form for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
