package runnables;

import android.graphics.Bitmap;

import app.support.ImageLoader;

/**
 * Posted work carrying a bitmap, chosen by kind. Kind 5 hands a loaded bitmap and its id to
 * ImageLoader's current callback on the main thread.
 */
public final class BitmapRunnable implements Runnable {
    public final Object owner;
    public final Object id;
    public final Object bitmap;
    public final int kind;

    public BitmapRunnable(Object owner, Object id, Object bitmap, int kind) {
        this.owner = owner;
        this.id = id;
        this.bitmap = bitmap;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                ImageLoader loader = (ImageLoader) owner;
                if (loader.callback != null) {
                    loader.callback.onImageLoaded((Bitmap) bitmap, (String) id);
                }
                return;
            }
            default:
                return;
        }
    }
}
