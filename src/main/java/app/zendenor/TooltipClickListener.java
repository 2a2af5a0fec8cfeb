/*
 * Shows the difference_tip text as a styled tooltip anchored to the tapped view. onClick fills a
 * TooltipBuilder field by field, checks that an anchor is present and shows a TooltipPopup on that
 * view.
 */
package app.zendenor;

import android.graphics.Point;
import android.view.View;

import app.support.AppUtils;
import app.logging.TraceLogger;
import app.tooltip.TooltipBuilder;
import app.tooltip.TooltipPolicy;
import app.tooltip.TooltipPopup;

import com.talrorex.pandaunion.R;
import kotlin.jvm.internal.Intrinsics;

public final class TooltipClickListener implements View.OnClickListener {
    public final CaseDataByUploadFragment fragment;

    public TooltipClickListener(CaseDataByUploadFragment caseDataByUploadFragment) {
        this.fragment = caseDataByUploadFragment;
    }

    @Override
    public void onClick(View view) {
        CaseDataByUploadFragment fragment = this.fragment;
        TooltipBuilder tooltipLayout = new TooltipBuilder(fragment.n());
        String str = "view";
        // checkNotNullParameter throws for a null argument, and the message names the parameter
        // given as str.
        Intrinsics.checkNotNullParameter(view, str);
        tooltipLayout.anchorView = view;
        String text = fragment.q(R.string.difference_tip);
        tooltipLayout.followAnchor = true;
        tooltipLayout.anchorPoint = new Point(0, 0);
        str = "text";
        Intrinsics.checkNotNullParameter(text, str);
        tooltipLayout.text = text;
        // The 200 dp width limit is converted to pixels so it scales with screen density.
        tooltipLayout.maxWidth = AppUtils.dpToPx(200);
        Number styleId = new Integer(R.style.CustomTooltip);
        tooltipLayout.styleRes = styleId != null ? styleId.intValue() : R.style.ToolTipLayoutDefaultStyle;
        Integer defStyleAttr = new Integer(R.attr.ttlm_defaultStyle);
        tooltipLayout.defStyleAttr = defStyleAttr != null ? defStyleAttr.intValue() : 0;
        tooltipLayout.arrowEnabled = true;
        TooltipPolicy policy = TooltipPolicy.standard;
        tooltipLayout.policy = policy;
        policy.toString();
        TraceLogger.trace();
        tooltipLayout.overlayEnabled = true;
        // anchorView and anchorPoint are both set above, so this guard does not throw on this
        // path.
        if (tooltipLayout.anchorView == null && tooltipLayout.anchorPoint == null)
            throw new IllegalArgumentException("missing anchor point or anchor view");

        new TooltipPopup(tooltipLayout.context, tooltipLayout).show(view);
    }
}
