package search;

import android.util.Log;

import androidx.appcompat.widget.SearchView;

import app.device.ui.ActivityActionRunnable;
import app.device.ui.AddDeviceDataReceiverCallback;
import app.device.ui.AddDeviceUserCallback;
import app.device.ui.AddUserTask;
import app.common.UrlBuilder;
import app.support.AppUtils;
import app.support.HttpRequester;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;


/**
 * Query listener of the device screens' search views, chosen by kind. 18: AddDeviceUserActivity
 * and 19: AddDeviceDataReceiverActivity look the submitted account (phone, email or name) up and
 * show the found users in their popup; 20: DeviceBulkExtensionActivity filters its device list by
 * owner phone or name.
 */
public final class SearchOnQueryTextListener implements SearchView.OnQueryTextListener {
    public final int kind;
    public final BaseActivity target;

    public SearchOnQueryTextListener(int kind, BaseActivity target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        Log.d("####", "onQueryTextChange: " + query);
        switch (kind) {
            case 18:
                ((AddDeviceUserActivity) target).accountName = query.trim();
                return false;
            case 19:
                ((AddDeviceDataReceiverActivity) target).accountName = query.trim();
                return false;
            default: {
                // Clearing the field brings the whole list back; typing alone sends nothing.
                DeviceBulkExtensionActivity activity = (DeviceBulkExtensionActivity) target;
                activity.nameFilter = query.trim();
                if (AppUtils.isBlank(query)) {
                    activity.loadDevices(false);
                }
                return false;
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("####", "onQueryTextSubmit: " + query);
        switch (kind) {
            case 18: {
                AddDeviceUserActivity activity = (AddDeviceUserActivity) target;
                activity.hideKeyboard();
                activity.searchView.clearFocus();
                activity.accountName = query.trim();
                if (startUserSearch(activity, activity.accountName,
                        new AddDeviceUserCallback(activity, 2)) == Boolean.FALSE) {
                    activity.runOnUiThread(new AddUserTask(activity, 0));
                }
                return true;
            }
            case 19: {
                AddDeviceDataReceiverActivity activity = (AddDeviceDataReceiverActivity) target;
                activity.hideKeyboard();
                activity.searchView.clearFocus();
                activity.accountName = query.trim();
                if (startUserSearch(activity, activity.accountName,
                        new AddDeviceDataReceiverCallback(activity, 2)) == Boolean.FALSE) {
                    activity.runOnUiThread(new ActivityActionRunnable(activity, 5));
                }
                return true;
            }
            default: {
                DeviceBulkExtensionActivity activity = (DeviceBulkExtensionActivity) target;
                activity.hideKeyboard();
                activity.searchView.clearFocus();
                activity.nameFilter = query.trim();
                activity.loadDevices(true);
                return true;
            }
        }
    }

    /**
     * Posts the lookup of the organizations whose name, email or phone holds the account.
     * Returns null when nothing was sent (no network, blank account or a request in flight),
     * FALSE when the request could not start (isBusy is cleared again) and TRUE when it is on its
     * way; the callback then fills the popup list.
     */
    private static Boolean startUserSearch(BaseActivity activity, String account,
                                           app.support.StringCallback callback) {
        AppUtils.getInstance();
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showNoInternetToast();
            return null;
        }
        if (AppUtils.isBlank(account) || activity.isBusy) {
            return null;
        }
        // Asked for as the receiver search of ActionHandler asks for them.
        String host = app.callback.CaseDataFragment.readSetting("selfhost");
        String url = (AppUtils.isBlank(host) ? "" : UrlBuilder.join(host, "/cust/factory/find"))
                + "?key=" + android.net.Uri.encode(account) + "&max=10";
        // No loading view: the popup that the callback opens is the answer.
        activity.isBusy = true;
        activity.pageTitle = activity.getString(R.string.unexpected_error);
        if (!new HttpRequester().get(url, callback)) {
            activity.isBusy = false;
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
}
