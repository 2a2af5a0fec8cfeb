package core;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;

/**
 * Close listener of the device screens' user searches, chosen by kind. 17:
 * AddDeviceDataReceiverActivity, 19: AddDeviceUserActivity. Closing forgets the typed account and
 * closes the popup of found users; the search view then clears itself as usual.
 */
public final class SearchOnCloseListener implements SearchView.OnCloseListener {
    public final int kind;
    public final BaseActivity target;

    public SearchOnCloseListener(int kind, BaseActivity target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onClose() {
        Log.d("####", "onClose");
        switch (kind) {
            case 17: {
                AddDeviceDataReceiverActivity activity = (AddDeviceDataReceiverActivity) target;
                activity.accountName = "";
                if (activity.popupWindow != null) {
                    activity.popupWindow.dismiss();
                }
                break;
            }
            default: {
                AddDeviceUserActivity activity = (AddDeviceUserActivity) target;
                activity.accountName = "";
                if (activity.popupWindow != null) {
                    activity.popupWindow.dismiss();
                }
                break;
            }
        }
        return false;
    }
}
