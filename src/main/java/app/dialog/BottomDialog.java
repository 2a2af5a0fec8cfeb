package app.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.base.BaseDialog;

/**
 * A sheet that slides up from the bottom of the screen with a custom view. The content names the
 * layout to inflate and binds the inflated view; its bindView receives this dialog.
 */
public class BottomDialog {
    public final BaseDialog content;
    /** Colour of the dim behind the sheet, under both names callers use; null keeps the default. */
    public Integer shadowColor;
    public Integer maskColor;

    private BottomSheetDialog window;

    public BottomDialog(BaseDialog content) {
        this.content = content;
    }

    public static BottomDialog create(BaseDialog content) {
        return new BottomDialog(content);
    }

    public static BottomDialog newInstance(BaseDialog content) {
        return new BottomDialog(content);
    }

    public static BottomDialog of(BaseDialog content) {
        return new BottomDialog(content);
    }

    /** Builds the sheet and binds its view; show() builds it too when this was not called. */
    public void prepare() {
        if (window != null) {
            return;
        }
        Activity activity = MessageDialog.Host.top();
        if (activity == null) {
            return;
        }
        window = new BottomSheetDialog(activity);
        int layout = content.layoutId;
        View view = LayoutInflater.from(activity).inflate(layout, null, false);
        window.setContentView(view);
        window.setCancelable(false);
        content.bindView(view, this);
        updateView();
    }

    public void updateView() {
        if (window == null) {
            return;
        }
        Integer color = shadowColor != null ? shadowColor : maskColor;
        Window w = window.getWindow();
        if (color != null && w != null) {
            w.setDimAmount(0F);
            w.getDecorView().setBackground(new ColorDrawable(color));
        }
    }

    public void show() {
        prepare();
        if (window != null && !window.isShowing()) {
            window.show();
        }
    }

    public void present() {
        show();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
            window = null;
        }
    }
}
