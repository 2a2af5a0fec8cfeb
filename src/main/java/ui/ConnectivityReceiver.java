package ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import app.clinic.model.TextValue;
import app.support.AppUtils;

/**
 * Registered by MainActivity for android.net.conn.CONNECTIVITY_CHANGE. When the network comes or
 * goes it posts a TextValue "network_is_available" or "network_is_unavailable", which
 * BaseActivity.onMessageEvent shows as a tip. The sticky broadcast delivered on each registration
 * only reports a missing network, so a resume with the network up shows nothing.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    /** The state last seen; null before the first broadcast. */
    public static Boolean lastConnected = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        boolean connected = AppUtils.isNetworkConnected();
        Boolean last = lastConnected;
        lastConnected = connected;
        if (last == null ? !connected : last != connected) {
            EventBus.getDefault().post(new TextValue(connected ? "network_is_available" : "network_is_unavailable"));
        }
    }
}
