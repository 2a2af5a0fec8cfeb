/*
 * Bridges an OkHttp callback to a suspended Kotlin coroutine. A transport failure resumes the
 * continuation with the exception, and a response resumes it with either a decoded, saved Bitmap
 * or null. Null stands for an unsuccessful status, a missing body, a failed decode or a failed
 * save, so the awaiting code sees only a bitmap, null or an exception.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

import kotlin.ResultKt;

public final class ImageDownloadCallback implements Callback {

    /**
     * Continuation that receives the result; params and url are used only for logging and the
     * cache save.
     */
    public final CancellableContinuation callback;
    public final JSONObject params;

    public final String url;

    public ImageDownloadCallback(
        CancellableContinuation callback,
        JSONObject params,
        String url
    ) {
        this.callback = callback;
        this.params = params;
        this.url = url;
    }

    @Override
    public void onFailure(
        Call call,
        IOException e
    ) {
        // Failures are reported only when callback.isActive() returns true.
        if (callback.isActive()) {
            Log.e("#### Request", "onFailure: " + e.getMessage());
            callback.resumeWith(ResultKt.createFailure(e));
        }
    }

    @Override
    public void onResponse(
        Call call,
        Response response
    ) throws IOException {
        // Try-with-resources closes the response on every exit path, including the early returns.
        try (Response closing = response) {
            Log.d("#### Request", "onResponse-StatusCode: " + response.code());
            if (!response.isSuccessful()) {
                if (callback.isActive()) {
                    callback.resume(null, (Function1) null);
                }
                return;
            }
            ResponseBody body = response.body();
            if (body == null) {
                callback.resume(null, (Function1) null);
                return;
            }
            byte[] bytes = body.bytes();
            long contentLength = body.contentLength();
            // A length mismatch is only logged, and decoding still proceeds; an unknown length of
            // -1 skips the check.
            if (contentLength > 0L && bytes.length != contentLength) {
                Log.w("$$$$", "\u274c \u4e0b\u8f7d\u4e0d\u5b8c\u6574: " + params + ", " + AppUtils.getCachePath(url));
            } else {
                Log.d("$$$$", "\u2705 \u4e0b\u8f7d\u5b8c\u6210: " + params + ", " + AppUtils.getCachePath(url));
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // The bitmap is delivered only if AppUtils.saveBitmap also succeeds; a null decode
                // or failed save falls through to the null resume below.
                if (bitmap != null && AppUtils.saveBitmap(bitmap, url)) {
                    if (callback.isActive()) {
                        callback.resume(bitmap, (Function1) null);
                    }
                    return;
                }
            } catch (Exception e) {
                Log.e("$$$$", "Error: " + e.getMessage(), e);
            }
            if (callback.isActive()) {
                callback.resume(null, (Function1) null);
            }
        }
    }
}
