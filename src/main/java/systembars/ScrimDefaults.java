package systembars;

import android.graphics.Color;

/**
 * The scrim colors drawn behind system bar icons when the app draws edge to edge: a light,
 * mostly opaque white and a dark, half transparent grey.
 */
public final class ScrimDefaults {
    public static final int lightScrim = Color.argb(0xE6, 0xFF, 0xFF, 0xFF);
    public static final int darkScrim = Color.argb(0x80, 0x1B, 0x1B, 0x1B);

    private ScrimDefaults() {
    }
}
