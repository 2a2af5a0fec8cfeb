/*
 * Supplies a view outline shaped as a rounded rectangle that covers the whole view. The corner
 * radius is read from the given BlurLinearLayout each time an outline is requested, so a changed
 * radius shows on the next outline update.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.kongzue.dialogx.style.views.BlurLinearLayout;

public final class BlurLinearLayoutOutline extends ViewOutlineProvider {
    public final int kind;
    public final BlurLinearLayout layout;

    public BlurLinearLayoutOutline(BlurLinearLayout blurLinearLayout, int kind) {
        this.kind = kind;
        this.layout = blurLinearLayout;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (kind) {
            case 0:
                // Bounds come from the view's current width and height, so the outline follows
                // resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.layout.v);
                return;
            default:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.layout.v);
                return;
        }
    }
}
