package app.ui.delegate;

import android.graphics.Rect;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Ref;

/**
 * Window insets listener chosen by kind. 5: DiagnosisShareActivity keeps the system bars' insets
 * in the Rect its holder carries, so the QR button can keep clear of them. The insets are passed on
 * unchanged.
 */
public final class InsetsCallback implements OnApplyWindowInsetsListener {
    public final int kind;
    public final Ref.ObjectRef holder;

    public InsetsCallback(int kind, Ref.ObjectRef holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Rect rect = (Rect) holder.element;
        rect.set(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
