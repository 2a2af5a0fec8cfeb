// Stand-in for the Google fused location client: no location service can be had here, so every
// lookup answers "no location".
package location;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.RequestBuilder;
import tasks.TaskImpl;

/**
 * The client of the device's fused location service for one screen. execute runs a request on the
 * main thread and gives its task. The Google location service is not present here: the request
 * calls built for this client (CurrentLocationCall) answer "no location" (a null location).
 */
public final class FusedLocationClient {
    public static final int READ = 0;

    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public FusedLocationClient(Activity activity) {
        this.activity = activity;
    }

    public final TaskImpl execute(int method, RequestBuilder.Request request) {
        TaskImpl task = new TaskImpl();
        handler.post(() -> request.call.run(task));
        return task;
    }
}
