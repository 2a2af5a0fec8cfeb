/*
 * Builds the case status menu and shows it anchored to the clicked view, keeping it in
 * layout.statusHelper so one menu is held at a time. The items are the five status strings in a
 * fixed order, from received to completed. Where the menu goes depends on the free space below the
 * view. Once shown, the menu is given a DelegateHolder bound to the layout.
 */
package app.caselist.listeners;

import app.ui.widgets.ActionMenuItem;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.PowerMenuBuilder;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.support.AppColors;

import app.ui.delegate.DelegateHolder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CasePreviewLayout;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Opens the case status menu on the preview. Clicks are ignored while layout.refreshing is set.
 */
public final class StatusMenuClickListener implements View.OnClickListener {
    public final CasePreviewLayout layout;

    public StatusMenuClickListener(CasePreviewLayout casePreviewLayout) {
        this.layout = casePreviewLayout;
    }

    @Override
    public void onClick(View view) {
        CasePreviewLayout layout = this.layout;
        if (!layout.refreshing) {
            ArrayList list = new ArrayList();
            Context context = layout.context;
            list.add(new ActionMenuItem(context.getString(R.string.case_status_received)));
            list.add(new ActionMenuItem(context.getString(R.string.case_status_registered)));
            list.add(new ActionMenuItem(context.getString(R.string.case_status_processing)));
            list.add(new ActionMenuItem(context.getString(R.string.case_status_shipped)));
            list.add(new ActionMenuItem(context.getString(R.string.case_status_completed)));
            // Any menu from an earlier click is passed to b() and released before a new one is
            // built.
            ActionMenu statusMenu = layout.statusHelper;
            if (statusMenu != null) {
                statusMenu.b();
            }
            layout.statusHelper = null;
            PowerMenuBuilder builder = new PowerMenuBuilder(layout.getContext());
            builder.addItems(list);
            builder.iconTint = 1;
            builder.icon = new ColorDrawable(AppColors.separatorColor);
            builder.textSize = 5;
            builder.cornerRadius = 10.0f;
            builder.cornerRadiusEnd = 10.0f;
            // The colour ints -16777216 and -1 are opaque black and opaque white.
            builder.selectedTextColor = -16777216;
            builder.textGravity = 17;
            builder.textSizeSp = 15;
            builder.typeface = Typeface.DEFAULT;
            builder.selectedBackgroundColor = -1;
            builder.dismissOnSelect = false;
            builder.showIcon = true;
            builder.textSize = 12;
            builder.selectable = true;
            builder.unselectedTextColor = AppColors.black;
            builder.unselectedBackgroundColor = AppColors.backgroundGray;
            layout.statusHelper = builder.build();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int top = location[1];
            int bottom = view.getHeight() + top;
            int heightPixels = view.getResources().getDisplayMetrics().heightPixels;
            // Menu height is estimated as 48dp per item, converted to pixels: at density 3.0, five
            // items give 5 × 144 = 720 px.
            int menuHeight = list.size() * (int) (view.getResources().getDisplayMetrics().density * 48.0f);
            // not enough room below the anchor: show the menu above it
            if (heightPixels - bottom < menuHeight) {
                ActionMenu menu = layout.statusHelper;
                // Worked case: a 2400 px screen with the view's bottom at 1800 leaves 600 px, less
                // than 720, so the menu goes to x = left − 90 and y = top − 720 − 10.
                int x = location[0] - 90;
                int y = location[1] - menuHeight - 10;
                Objects.requireNonNull(menu);
                menu.showAtLocation(view, x, y);
            } else {
                layout.statusHelper.f(view, -100);
            }
            layout.statusHelper.d(new DelegateHolder(11, layout));
        }
    }
}
