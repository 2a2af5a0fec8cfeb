package app.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picture into the text form the share upload takes: the bitmap as PNG, in Base64 written
 * with the given android.util.Base64 flags.
 */
public final class BitmapCodec {

    private BitmapCodec() {
    }

    public static String toBase64(Bitmap bitmap, int flags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), flags);
    }
}
