/*
 * Shows a tooltip with the threshold_tip text when the clicked view is tapped. The tooltip is
 * anchored to that view, follows it, is at most 200 dp wide and has an arrow, an overlay and the
 * standard policy.
 */
package app.zendenor;

import android.graphics.Point;
import android.view.View;

import com.talrorex.pandaunion.R;

import app.logging.TraceLogger;
import app.support.AppUtils;
import app.tooltip.TooltipBuilder;
import app.tooltip.TooltipPolicy;
import app.tooltip.TooltipPopup;
import kotlin.jvm.internal.Intrinsics;

public final class ThresholdTipClickListener implements View.OnClickListener {

    public final CaseDataByMonthFragment fragment;

    public ThresholdTipClickListener(CaseDataByMonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CaseDataByMonthFragment host = this.fragment;
        TooltipBuilder tooltip = new TooltipBuilder(host.getContext());
        // The Kotlin check throws if the clicked view is null, before it is used as the anchor.
        Intrinsics.checkNotNullParameter(v, "view");
        tooltip.anchorView = v;
        tooltip.followAnchor = true;
        // Sets a (0, 0) anchor point next to the anchor view.
        tooltip.anchorPoint = new Point(0, 0);
        String tipMessage = host.getString(R.string.threshold_tip);
        Intrinsics.checkNotNullParameter(tipMessage, "text");
        tooltip.text = tipMessage;
        tooltip.maxWidth = AppUtils.dpToPx(200);
        Number alignPos = R.style.CustomTooltip;
        // Uses CustomTooltip and falls back to the default tooltip style only when the boxed value
        // is null.
        tooltip.styleRes = alignPos != null ? alignPos.intValue() : R.style.ToolTipLayoutDefaultStyle;
        tooltip.defStyleAttr = R.attr.ttlm_defaultStyle;
        tooltip.arrowEnabled = true;
        tooltip.policy = TooltipPolicy.standard;
        tooltip.policy.toString();
        TraceLogger.trace();
        tooltip.overlayEnabled = true;
        // Both anchors are set above, so this throws only if a later change leaves both null.
        if (tooltip.anchorView == null && tooltip.anchorPoint == null) {
            throw new IllegalArgumentException("missing anchor point or anchor view");
        } else {
            TooltipPopup tip = new TooltipPopup(tooltip.context, tooltip);
            // The popup is built from the builder's context and settings and is shown against the
            // clicked view.
            tip.show(v);
        }
    }
}
