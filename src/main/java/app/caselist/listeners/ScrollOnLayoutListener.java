/*
 * Layout listener that, after each layout pass, queues a scroll when the content is taller than
 * its ScrollView and the activity is not in its expanded state. Kind 0 treats the activity as a
 * DiagnosisActivity, and any other kind as a ReportPreviewActivity. Each passes its own kind, 0 or
 * 1, on to ScrollRunnable. Because the listener runs on every layout pass, a new scroll can be
 * queued each time while these conditions hold.
 */
package app.caselist.listeners;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;
import com.talrorex.pandaunion.main.BaseActivity;

public final class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final LinearLayout contentLayout;
    public final ScrollView scrollView;
    /**
     * Must be the subtype that kind selects; otherwise the cast in onGlobalLayout throws
     * ClassCastException.
     */
    public final BaseActivity activity;

    public ScrollOnLayoutListener(LinearLayout contentLayout,
                                  ScrollView scrollView, BaseActivity baseActivity, int i) {
        this.kind = i;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.activity = baseActivity;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0:
                View contentLayout = this.contentLayout;
                ScrollView scrollView = this.scrollView;
                DiagnosisActivity activity = (DiagnosisActivity) this.activity;
                int i = DiagnosisActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(contentLayout, "$cv");
                Intrinsics.checkNotNullParameter(scrollView, "$sv");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int contentHeight = contentLayout.getHeight();
                // For example, content 2400 px tall in an 1800 px ScrollView that is not expanded
                // queues a ScrollRunnable with 2400. Content 1500 px tall queues nothing.
                if (contentHeight > scrollView.getHeight() && !activity.isExpanded) {
                    // Posted to the view's queue, so the scroll runs after this layout callback
                    // returns rather than inside it.
                    scrollView.post(new ScrollRunnable(scrollView, contentHeight, 0));
                    break;
                }
                break;
            default:
                View contentLayout2 = this.contentLayout;
                ScrollView scrollView2 = this.scrollView;
                ReportPreviewActivity activity2 = (ReportPreviewActivity) this.activity;
                int i2 = ReportPreviewActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(contentLayout2, "$cv");
                Intrinsics.checkNotNullParameter(scrollView2, "$sv");
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                int contentHeight2 = contentLayout2.getHeight();
                if (contentHeight2 > scrollView2.getHeight() && !activity2.isExpanded) {
                    // Same test as kind 0, but reads isExpanded from ReportPreviewActivity and
                    // passes kind 1 to ScrollRunnable.
                    scrollView2.post(new ScrollRunnable(scrollView2, contentHeight2, 1));
                    break;
                }
                break;
        }
    }
}
