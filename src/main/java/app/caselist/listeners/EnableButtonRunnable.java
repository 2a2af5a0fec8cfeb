package app.caselist.listeners;

import android.widget.ImageButton;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implements {@link Runnable} to set a button to {@code enabled}.
 */
public final class EnableButtonRunnable implements Runnable {

    public final int kind;
    public final ImageButton button;

    public EnableButtonRunnable(ImageButton imageButton,int kind) {
        this.kind = kind;
        this.button = imageButton;
    }

    @Override
    public void run() {
        // Every kind ends with the button enabled. Kind 1 and any other value first pass the
        // button to Intrinsics.checkNotNullParameter; kind 0 does not.
        switch(kind) {
            case 0: {
                button.setEnabled(true);
                break;
            }

            case 1: {
                final ImageButton button = this.button;
                Intrinsics.checkNotNullParameter(button, "$button");
                button.setEnabled(true);
                break;
            }

            default: {
                final ImageButton button = this.button;
                Intrinsics.checkNotNullParameter(button, "$button");
                button.setEnabled(true);
                break;
            }
        }
    }
}
