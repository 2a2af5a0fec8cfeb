package app.dialog;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.kongzue.dialogx.util.views.MaxRelativeLayout;

/**
 * A shown dialog: its root view, its close event and how long its exit animation takes.
 */
public class DialogState {
    public final ScreenEvent event = new ScreenEvent();
    public MaxRelativeLayout boxRoot;
    public long exitDuration = -1L;

    /** The exit duration in ms (300 when unset); the argument is an optional animation to read it from. */
    public long getExitDuration(Animation animation) {
        if (animation != null) {
            return animation.getDuration();
        }
        return exitDuration == -1L ? 300L : exitDuration;
    }

    /** Takes the dialog's root off the screen. */
    public void finishDismiss() {
        if (boxRoot != null && boxRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) boxRoot.getParent()).removeView(boxRoot);
        }
    }
}
