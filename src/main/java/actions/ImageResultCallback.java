package actions;

import android.view.View;

/**
 * Told which action entry was clicked and the view that was clicked.
 */
public interface ImageResultCallback {
    void onClick(ActionItem item, View clickedView);
}
