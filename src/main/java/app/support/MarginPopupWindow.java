/*
 * Subclass of i9.LoadMoreFooter whose constructor zeroes the title width and gives its arrow and
 * progress views a right margin of -10 dp converted to pixels.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** 带边距的 PopupWindow */
public final class MarginPopupWindow extends i9.LoadMoreFooter {

    public MarginPopupWindow(Context context) {
        super(context);

        titleText.setWidth(0);
        // 通过设置 margin 来实现边距
        View q = this.arrowView;
        View r = this.progressView;
        ViewGroup.MarginLayoutParams l1 = (ViewGroup.MarginLayoutParams) q.getLayoutParams();
        ViewGroup.MarginLayoutParams l2 = (ViewGroup.MarginLayoutParams) r.getLayoutParams();
        int margin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(-10.0F);
        l1.rightMargin = margin;
        l2.rightMargin = margin;
        // Layout params are set back on each view, since editing the margin fields alone does not
        // request a new layout.
        q.setLayoutParams(l1);
        r.setLayoutParams(l2);
    }
}
