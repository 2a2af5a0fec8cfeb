package app.caselist.listeners;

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
 * Opens the case status menu on the preview. Clicks are ignored while layout.busy is set.
 */
public final class StatusMenuClickListener implements View.OnClickListener {
    public final CasePreviewLayout layout;

    public StatusMenuClickListener(CasePreviewLayout casePreviewLayout) {
        this.layout = casePreviewLayout;
    }

    @Override
    public void onClick(View view) {
        CasePreviewLayout layout = this.layout;
        if (!layout.busy) {
            ArrayList list = new ArrayList();
            Context context = layout.context;
            list.add(new y9.i_2(context.getString(R.string.case_status_received)));
            list.add(new y9.i_2(context.getString(R.string.case_status_registered)));
            list.add(new y9.i_2(context.getString(R.string.case_status_processing)));
            list.add(new y9.i_2(context.getString(R.string.case_status_shipped)));
            list.add(new y9.i_2(context.getString(R.string.case_status_completed)));
            y9.h_2 statusMenu = layout.statusMenu;
            // Any menu already open is dismissed and dropped first, so only one status menu exists
            // at a time.
            if (statusMenu != null) {
                statusMenu.b();
            }
            layout.statusMenu = null;
            y9.g_2 builder = new y9.g_2(layout.getContext());
            builder.b(list);
            builder.h = 1;
            builder.i = new ColorDrawable(AppColors.separatorColor);
            builder.c = 5;
            builder.d = 10.0f;
            builder.e = 10.0f;
            // -16777216 is 0xFF000000, opaque black as an ARGB int.
            builder.l = -16777216;
            builder.r = 17;
            builder.q = 15;
            builder.s = Typeface.DEFAULT;
            builder.m = -1;
            builder.b = false;
            builder.j = true;
            builder.c = 12;
            builder.n = true;
            builder.o = AppColors.black;
            builder.p = AppColors.backgroundGray;
            layout.statusMenu = builder.c();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int top = location[1];
            int bottom = view.getHeight() + top;
            int heightPixels = view.getResources().getDisplayMetrics().heightPixels;
            // Menu height is estimated at 48dp per row, truncated to whole pixels. For example, 5
            // rows at density 2.0 give 5 × 96 = 480px, and at density 1.5 give 5 × 72 = 360px.
            int menuHeight = list.size() * (int) (view.getResources().getDisplayMetrics().density * 48.0f);
            // not enough room below the anchor: show the menu above it
            if (heightPixels - bottom < menuHeight) {
                y9.h_2 menu = layout.statusMenu;
                // These offsets are raw pixels, not dp. The menu opens 90px left of the anchor,
                // with its bottom 10px above the anchor's top.
                int x = location[0] - 90;
                int y = location[1] - menuHeight - 10;
                Objects.requireNonNull(menu);
                menu.i(view, new y9.c_2(menu, view, x, y));
            } else {
                layout.statusMenu.f(view, -100);
            }
            // The selection handler is attached after the menu is shown, on the newly built menu.
            layout.statusMenu.d(new DelegateHolder(11, layout));
        }
    }
}
