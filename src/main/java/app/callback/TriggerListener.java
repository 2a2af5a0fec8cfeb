package app.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.measurement.ConsentWorker;
import app.measurement.DeepLinkProcessor;

/**
 * Hears that trigger records are available and has the processor's consent store fetch them.
 */
public final class TriggerListener extends BroadcastReceiver {
    public final DeepLinkProcessor processor;

    public TriggerListener(DeepLinkProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(new ConsentWorker(processor.consentStore, 0)).start();
    }
}
