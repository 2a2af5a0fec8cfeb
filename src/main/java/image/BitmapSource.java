package image;

import android.graphics.Bitmap;

/**
 * An image handed to an image processor: here always a Bitmap, upright (rotation 0). format is
 * the raw image format, -1 for a Bitmap, which has none.
 */
public final class BitmapSource {
    public final Bitmap bitmap;
    public final int width;
    public final int height;
    public final int rotation;
    public final int format;

    public BitmapSource(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.rotation = rotation;
        this.format = -1;
    }

    public static BitmapSource fromBitmap(Bitmap bitmap) {
        return new BitmapSource(bitmap, 0);
    }
}
