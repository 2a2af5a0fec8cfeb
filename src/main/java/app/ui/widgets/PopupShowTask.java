/*
 * Runnable that shows an action menu's popup in the anchor's window with gravity 0 (no gravity),
 * so the offsets act as window coordinates rather than as a position next to the anchor.
 */
package app.ui.widgets;

import android.view.View;

public final class PopupShowTask implements Runnable {
    public PopupShowTask(ActionMenu host, View anchor, int offsetX, int offsetY) {
        this.host = host;
        this.gravity = 0;
        this.anchor = anchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    public final int offsetX;
    public final int offsetY;
    public final View anchor;
    public final ActionMenu host;
    public final int gravity;

    @Override
    public final void run() {
        host.popupWindow.showAtLocation(this.anchor, this.gravity, this.offsetX, this.offsetY);
    }
}
