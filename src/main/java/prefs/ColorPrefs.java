package prefs;

import android.content.Context;
import android.graphics.Point;

import com.skydoves.colorpickerview.preference.ColorPickerPreferenceManager;

/**
 * The colour and selector position a colour picker saved under its preference name; -1 is the
 * colour when none was saved.
 */
public final class ColorPrefs {
    public final ColorPickerPreferenceManager manager;

    public ColorPrefs(Context context) {
        this.manager = ColorPickerPreferenceManager.getInstance(context);
    }

    public int getColor(String name) {
        return manager.getColor(name, -1);
    }

    public Point getSelectorPosition(String name, Point defaultPoint) {
        return manager.getSelectorPosition(name, defaultPoint);
    }
}
