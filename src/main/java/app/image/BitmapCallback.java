package app.image;

import android.graphics.Bitmap;

/**
 * Receives the finished (picked and scaled) photo of a screen, on the main thread.
 */
public abstract class BitmapCallback {

    public abstract void onBitmapReady(Bitmap bitmap);
}
