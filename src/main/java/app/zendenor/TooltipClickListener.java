package app.zendenor;

import android.graphics.Point;
import android.view.View;

import app.support.AppUtils;

import com.talrorex.pandaunion.R;

/**
 * Shows the difference tip next to the tapped view, using the custom tooltip style.
 */
public final class TooltipClickListener implements View.OnClickListener {
    public final CaseDataByUploadFragment fragment;

    public TooltipClickListener(CaseDataByUploadFragment caseDataByUploadFragment) {
        this.fragment = caseDataByUploadFragment;
    }

    @Override
    public void onClick(View view) {
        CaseDataByUploadFragment fragment = this.fragment;
        za.e_2 tooltipLayout = new za.e_2(fragment.n());
        String str = "view";
        f7.e_2.j(str, view);
        tooltipLayout.d = view;
        String text = fragment.q(R.string.difference_tip);
        tooltipLayout.j = true;
        // The anchor is the tapped view, with a zero offset point.
        tooltipLayout.a = new Point(0, 0);
        str = "text";
        f7.e_2.j(str, text);
        tooltipLayout.c = text;
        // The width is 200 dp, converted to pixels for the screen density.
        tooltipLayout.e = AppUtils.dpToPx(200);
        Number styleId = new Integer(R.style.CustomTooltip);
        tooltipLayout.f = styleId != null ? styleId.intValue() : R.style.ToolTipLayoutDefaultStyle;
        Integer defStyleAttr = new Integer(R.attr.ttlm_defaultStyle);
        tooltipLayout.g = defStyleAttr != null ? defStyleAttr.intValue() : 0;
        tooltipLayout.i = true;
        za.b_2 policy = za.b_2.c;
        tooltipLayout.b = policy;
        policy.toString();
        mc.a_2.c();
        tooltipLayout.h = true;
        if (tooltipLayout.d == null && tooltipLayout.a == null)
            throw new IllegalArgumentException("missing anchor point or anchor view");

        // The tooltip is built from the settings above and shown against the tapped view.
        new za.j_2(tooltipLayout.k, tooltipLayout).f(view);
    }
}
