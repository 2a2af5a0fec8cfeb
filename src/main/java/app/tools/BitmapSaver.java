package app.tools;

import android.content.Context;
import android.graphics.Bitmap;

import app.support.AppUtils;

/**
 * Saves a picture the user chose to keep (a reply image) into the device's shared Pictures
 * collection.
 */
public final class BitmapSaver {
    private static final BitmapSaver INSTANCE = new BitmapSaver();

    private BitmapSaver() {
    }

    public static BitmapSaver getInstance() {
        return INSTANCE;
    }

    /** True when the picture was written to the gallery. */
    public boolean save(Context context, Bitmap bitmap) {
        return AppUtils.saveBitmapToGallery(context, bitmap);
    }
}
