/*
 * Callback for image loads: onImageLoaded gets the bitmap and its id, while onStart and onError do
 * nothing unless overridden.
 */
package app.support;

import android.graphics.Bitmap;

public interface ImageCallback {

    void onImageLoaded(final Bitmap bitmap, final String id);

    default void onStart() {
    }

    default void onError(String imageId) {
    }
}
