package o6;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection to one app-store service. waiting holds the completion sources of the requests
 * waiting on it (guarded by lock), requestCount counts the requests made; getHandler() gives the
 * handler of the connection's own thread, where requests run.
 */
public final class StoreConnection {
    public final Context context;
    public final StoreLog log;
    public final String name;
    public final List waiting = new ArrayList();
    public final Object lock = new Object();
    public final AtomicInteger requestCount = new AtomicInteger(0);
    public Handler handler;

    public StoreConnection(Context context, StoreLog log, String name) {
        this.context = context;
        this.log = log;
        this.name = name;
    }

    public final Handler getHandler() {
        synchronized (lock) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread(name, 10);
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            return handler;
        }
    }
}
