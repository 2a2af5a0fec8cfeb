/*
 * Runnable that smoothly scrolls a ScrollView vertically to a stored y offset, with x fixed at 0.
 */
package app.caselist.listeners;

import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;

public final class ScrollRunnable implements Runnable {
    public final int kind;
    public final ScrollView scrollView;
    public final int scrollY;

    /**
     * The arguments are in the order view, offset, kind: the second argument is the scroll target
     * and the third is kind.
     */
    public ScrollRunnable(ScrollView scrollView, int i, int i2) {
        this.kind = i2;
        this.scrollView = scrollView;
        this.scrollY = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        int i = this.scrollY;
        ScrollView scrollView = this.scrollView;
        // Both branches make the same smoothScrollTo call, so every kind value produces the same
        // scroll.
        switch (kind) {
            case 0: {
                int i2 = DiagnosisActivity.DEFAULT_FLAG;
                // A null view throws here, before any scrolling is attempted.
                Intrinsics.checkNotNullParameter(scrollView, "$sv");
                scrollView.smoothScrollTo(0, i);
                return;
            }
            default: {
                int i3 = ReportPreviewActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(scrollView, "$sv");
                scrollView.smoothScrollTo(0, i);
                return;
            }
        }
    }
}
