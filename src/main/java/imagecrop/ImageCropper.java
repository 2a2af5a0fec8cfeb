package imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.image.BitmapCallback;

/**
 * The last step of picking a photo for a report, a dental issue, a reply or feedback: the
 * scaled-down photo goes to the screen's BitmapCallback, which saves and uploads it. The photo is
 * handed on whole, on the main thread, as the callbacks touch their screen.
 */
public final class ImageCropper {
    /** Set by each caller right before start; the value tells its result apart (277). */
    public static int requestCode;

    private ImageCropper() {
    }

    public static void start(Context context, Bitmap bitmap, BitmapCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapReady(bitmap));
    }
}
