package n6;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import f5.TaskCompletionSource;

/**
 * Receives the end of a review prompt from the wrapper activity that showed it and completes the
 * launch task; the prompt tells nothing about what the user did, so the result is always null.
 */
public final class ReviewResultReceiver extends ResultReceiver {
    public final TaskCompletionSource tcs;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource tcs) {
        super(handler);
        this.tcs = tcs;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        tcs.setResult(null);
    }
}
