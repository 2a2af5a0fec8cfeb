package o6;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The connection to one app-store service. e holds the completion sources of the requests waiting
 * on it (guarded by f), k counts the requests made, b is the service's log; a() gives the handler
 * of the connection's own thread, where requests run.
 */
public final class j_2 {
    public final Context c;
    public final f_2 b;
    public final String d;
    public final List e = new ArrayList();
    public final Object f = new Object();
    public final AtomicInteger k = new AtomicInteger(0);
    public Handler handler;

    public j_2(Context context, f_2 log, String name) {
        this.c = context;
        this.b = log;
        this.d = name;
    }

    public final Handler a() {
        synchronized (f) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread(d, 10);
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            return handler;
        }
    }
}
