/*
 * Runnable that shows an action menu's popup as a drop-down from the anchor view, offset
 * horizontally by the given amount, with the vertical offset fixed at zero.
 */
package app.ui.widgets;

import android.view.View;

public final class PopupDropDownTask implements Runnable {
    public PopupDropDownTask(ActionMenu host, View anchor, int offsetX) {
        this.host = host;
        this.anchor = anchor;
        this.offsetX = offsetX;
        this.offsetY = 0;
    }
    
    public final int offsetX;
    public final int offsetY;
    public final View anchor;
    public final ActionMenu host;

    @Override
    public final void run() {
        host.popupWindow.showAsDropDown(this.anchor, this.offsetX, this.offsetY);
    }
}
