package files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picked or captured images: reading one from a content or file Uri as a Bitmap, and writing a
 * smaller JPEG copy of one to the cache folder for upload or cropping. The callers name the two
 * operations in several ways; each name below is one of them.
 */
public final class FileUtils {

    /** JPEG quality of the copies written by compressImage. */
    public static final int JPEG_QUALITY = 90;

    private FileUtils() {
    }

    /**
     * Reads the whole image at uri. Returns null when it can't be decoded as an image.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Can't open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public static Bitmap loadBitmapFromUri(Context context, Uri uri) throws IOException {
        return loadBitmap(context, uri);
    }

    public static Bitmap decodeUri(Context context, Uri uri) throws IOException {
        return loadBitmap(context, uri);
    }

    public static Bitmap decodeBitmap(Context context, Uri uri) throws IOException {
        return loadBitmap(context, uri);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        return loadBitmap(context, uri);
    }

    /**
     * Writes the image at uri to a new JPEG file in the cache folder, scaled down so that neither
     * side is longer than maxSize pixels (a smaller image keeps its size), and returns that file.
     */
    public static File compressImage(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Can't open " + uri);
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }

        // Decode at the largest power-of-two reduction that still leaves the longer side at
        // least maxSize, then scale exactly.
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sampleSize = 1;
        while (longer / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Can't open " + uri);
        }
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.max(width, height);
        if (side > maxSize) {
            float scale = (float) maxSize / side;
            int newWidth = Math.max(1, Math.round(width * scale));
            int newHeight = Math.max(1, Math.round(height * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        File out = File.createTempFile("compressed_", ".jpg", context.getCacheDir());
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            stream.flush();
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }

    public static File compressImageFile(Context context, Uri uri, int maxSize) throws IOException {
        return compressImage(context, uri, maxSize);
    }

    public static File compressFile(Context context, Uri uri, int maxSize) throws IOException {
        return compressImage(context, uri, maxSize);
    }

    public static File compressToFile(Context context, Uri uri, int maxSize) throws IOException {
        return compressImage(context, uri, maxSize);
    }

    public static File resizeImage(Context context, Uri uri, int maxSize) throws IOException {
        return compressImage(context, uri, maxSize);
    }
}
