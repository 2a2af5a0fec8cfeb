package app.events;

import android.os.Handler;

import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;

import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuItem;
import app.ui.widgets.OnItemSelectListener;

/**
 * Item choices of a screen's drop-down menu. Kind 23: the authorization duration of
 * UpdateDeviceAuthorizationActivity; the chosen row is marked, its label shown on the select button
 * and its date (durationValues, parallel to the menu rows) kept as the new expiry, and the menu
 * closes 100 ms later.
 */
public final class MenuItemDispatcher implements OnItemSelectListener<Object> {
    public final int kind;
    public final Object target;

    public MenuItemDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemChanged(int position, Object item) {
        switch (kind) {
            default: {
                UpdateDeviceAuthorizationActivity activity = (UpdateDeviceAuthorizationActivity) target;
                ActionMenu menu = activity.deviceInfoTask;
                if (menu != null) {
                    menu.setSelection(position);
                }
                new Handler().postDelayed(() -> {
                    if (activity.deviceInfoTask != null) {
                        activity.deviceInfoTask.dismiss();
                    }
                }, 100L);
                activity.selectedIndex = position;
                activity.selectButton.setText(((ActionMenuItem) item).label);
                if (position >= 0 && position < activity.durationValues.size()) {
                    activity.expireTime = activity.durationValues.get(position);
                }
                return;
            }
        }
    }
}
