package helpers;

import android.graphics.Typeface;

/**
 * Receives a font once it has been loaded.
 */
public interface TypefaceReceiver {
    void onTypeface(Typeface typeface);
}
