/*
 * Gives a view a rounded-rectangle outline spanning its full size. The radius is taken from the
 * held BlurRelativeLayout at call time, not copied when the provider is built, so later radius
 * changes are picked up.
 */
package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.kongzue.dialogx.style.views.BlurRelativeLayout;

public final class BlurRelativeLayoutOutline extends ViewOutlineProvider {
    public final int kind;
    public final BlurRelativeLayout layout;

    public BlurRelativeLayoutOutline(BlurRelativeLayout blurRelativeLayout, int kind) {

        this.kind = kind;
        this.layout = blurRelativeLayout;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        switch (kind) {
            case 0:
                // Width and height are read on each call, so a resized view gets a matching
                // outline.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.layout.B);
                return;
            default:
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.layout.B);
                return;
        }
    }
}
