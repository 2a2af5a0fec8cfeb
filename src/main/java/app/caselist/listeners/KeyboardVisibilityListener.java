/*
 * Shows or hides an activity's bottom view depending on whether the soft keyboard appears to be
 * open, and rechecks on every global layout pass of the observed layout. The covered height is the
 * root view's height minus the bottom of the visible window frame; when it exceeds 15% of the root
 * height, the bottom view is hidden. Kind 0 expects a DiagnosisEdit2Activity and any other kind a
 * DiagnosisEdit3Activity; any other activity makes the cast throw.
 */
package app.caselist.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.talrorex.pandaunion.caselist.DiagnosisEdit2Activity;
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity;
import com.talrorex.pandaunion.main.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final LinearLayout layout;
    public final BaseActivity activity;

    public KeyboardVisibilityListener(LinearLayout linearLayout, BaseActivity activity, int kind) {
        this.kind = kind;
        this.layout = linearLayout;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            case 0: {
                View rootView = layout;
                final DiagnosisEdit2Activity this$0 = (DiagnosisEdit2Activity)activity;
                Intrinsics.checkNotNullParameter(rootView, "$rootView");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootView.getRootView().getHeight();

                // rect now holds the part of the window that is still visible.

                int keypadHeight = screenHeight - rect.bottom;
                // Example: a root height of 2000 px with a visible bottom of 1200 gives 800, which
                // is above 300, so the view becomes GONE. A visible bottom of 1950 gives 50, so
                // the view stays VISIBLE.
                this$0.getBottomView().setVisibility(keypadHeight > screenHeight * 0.15? View.GONE: View.VISIBLE);
                break;
            }

            default : {
                View rootView = layout;
                final DiagnosisEdit3Activity this$0 = (DiagnosisEdit3Activity)activity;
                Intrinsics.checkNotNullParameter(rootView, "$rootView");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootView.getRootView().getHeight();

                // rect now holds the part of the window that is still visible.

                int keypadHeight = screenHeight - rect.bottom;
                // Applies the same 15% rule as kind 0, this time to DiagnosisEdit3Activity's
                // bottom view.
                this$0.getBottomView().setVisibility(keypadHeight > screenHeight * 0.15? View.GONE: View.VISIBLE);
                break;
            }
        }
    }
}
