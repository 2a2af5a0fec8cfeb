package insets;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard of a window. On API 30 and up it goes through the window's
 * insets controller; below, through the input method manager.
 */
public final class InsetsControllerWrapper {
    /** The part that does the work. */
    public static final class Impl {
        public final Window window;
        public final View view;
        public final WindowInsetsController controller;

        Impl(Window window, View view, WindowInsetsController controller) {
            this.window = window;
            this.view = view;
            this.controller = controller;
        }

        public void showInputMethod() {
            if (controller != null && Build.VERSION.SDK_INT >= 30) {
                controller.show(WindowInsets.Type.ime());
                return;
            }
            View target = view;
            if (target != null && (target.isInEditMode() || target.onCheckIsTextEditor())) {
                target.requestFocus();
            } else if (window != null) {
                target = window.getCurrentFocus();
            }
            if (target == null && window != null) {
                target = window.findViewById(android.R.id.content);
            }
            if (target != null && target.hasWindowFocus()) {
                View focused = target;
                focused.post(() -> ((InputMethodManager) focused.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focused, 0));
            }
        }
    }

    public final Impl impl;

    public InsetsControllerWrapper(Window window, View view) {
        this.impl = new Impl(window, view, Build.VERSION.SDK_INT >= 30 ? window.getInsetsController() : null);
    }

    public InsetsControllerWrapper(WindowInsetsController controller) {
        this.impl = new Impl(null, null, controller);
    }
}
