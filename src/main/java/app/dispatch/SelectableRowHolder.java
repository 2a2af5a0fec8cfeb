package app.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.internal.measurement.InstallAndUploadCallback;

/**
 * Waits for the Play services package to be added, then tells its listener once and unregisters.
 * context is set while the receiver is registered.
 */
public final class SelectableRowHolder extends BroadcastReceiver {
    public final InstallAndUploadCallback listener;
    public Context context;

    public SelectableRowHolder(InstallAndUploadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        Uri data = intent.getData();
        if (data == null || !"com.google.android.gms".equals(data.getSchemeSpecificPart())) {
            return;
        }
        listener.l();
        synchronized (this) {
            if (context != null) {
                context.unregisterReceiver(this);
            }
            context = null;
        }
    }
}
