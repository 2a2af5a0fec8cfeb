package sse;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.caselist.listeners.DiagnosisRef;

/**
 * Listens to the AI host's notification stream while a diagnosis is running: every message means
 * the task moved on, so the screen asks for the task's state again (on the main thread).
 */
public final class SseListener {
    public final DiagnosisRef ref;

    public SseListener(DiagnosisRef ref) {
        this.ref = ref;
    }

    public void onOpen() {
        Log.d("#### SSE", "open");
    }

    public void onMessage(String event, String data) {
        Log.d("#### SSE", "event:" + event + " data:" + data);
        new Handler(Looper.getMainLooper()).post(() -> ref.activity.requestCaseResult());
    }

    public void onClosed() {
        Log.d("#### SSE", "closed");
    }

    public void onError(Throwable error) {
        Log.d("#### SSE", "error: " + (error == null ? "" : error.getMessage()));
    }
}
